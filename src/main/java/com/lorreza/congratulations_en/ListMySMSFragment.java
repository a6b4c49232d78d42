/*
 * Lists the texts stored at FavoriteCongratulationsProvider.MY_CONTENT_URI and lets each row be
 * edited, deleted, copied or shared. onCreate sets up an empty SmsCursorAdapter and starts loader
 * 0. MyCursorLoader then queries the provider on a worker thread, and onLoadFinished swaps the
 * resulting cursor into the adapter. A row tap goes to the host activity through Callbacks, so the
 * host must implement that interface and be a MainActivity. The action bar menu shares the app,
 * opens AddEditActivity in add mode or deletes every stored text.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Выводит список своих смс
 * */
public class ListMySMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	
	/**
	 * Host activity cast to Callbacks in onAttach and set back to null in onDetach, so it is
	 * non-null only while the fragment is attached.
	 */
	private Callbacks mCallbacks;
	private SmsCursorAdapter mCursorAdapter;//This is the Adapter being used to display the list's data.
	private MyCursorLoader mMyCursorLoader;
	
	/**
	 * Empty-list view from the layout. onCreateView gives it the loading text and onLoadFinished
	 * replaces it with the no-items text, so an empty list reads as loading until the first query
	 * returns.
	 */
	private TextView tvEmpty;
	//=========================================
    // Interface for callbacks to be invoked by this fragment.
    //=========================================
    public interface Callbacks{
    	/**
    	 * Callback for when an item has been selected.
    	 */
        void onItemClickListMySms(long idMySms, int position);
    }
    
    @Override
    public void onStart() {
    	// Each time the fragment starts, it passes its section number to the host and asks it to
    	// restore the action bar. The cast throws ClassCastException if the host is not a
    	// MainActivity, and getArguments() is null unless the fragment was built by newInstance.
    	super.onStart();
    	((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        ((MainActivity) getActivity()).restoreActionBar();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException at attach time if the host activity does not implement
		// Callbacks, rather than later on a row click.
		mCallbacks=(Callbacks)activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks=null;
	}
       
    /**
     * Factory to use instead of the constructor. It stores the section number in the arguments
     * Bundle, which the framework keeps across re-creation; newInstance(3), for example, makes
     * onStart report section 3.
     */
    public static ListMySMSFragment newInstance(int sectionNumber) {
    	ListMySMSFragment fragment = new ListMySMSFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Without this the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        // Create an empty adapter we will use to display the loaded data.
        mCursorAdapter=new SmsCursorAdapter(getActivity(),null);
        // The adapter starts with a null cursor, so the list shows the empty view until
        // onLoadFinished supplies data.
        setListAdapter(mCursorAdapter);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // fragment_list must hold a TextView with the id android.R.id.empty, which ListFragment
        // shows while the adapter is empty. Without it tvEmpty stays null and the setText below
        // throws.
        View v=inflater.inflate(R.layout.fragment_list, parent, false);
        
        // Find a view that is shown when the list is empty
        tvEmpty=(TextView) v.findViewById(android.R.id.empty);
        tvEmpty.setText(getResources().getString(R.string.text_loading));
        
        return v;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
        // Adds the items of my_sms_list to the action bar; onOptionsItemSelected handles three of
        // their ids.
        inflater.inflate(R.menu.my_sms_list, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
			// Sends the app name as subject and the myAplication string as body through a
			// plain-text ACTION_SEND chooser, so the user picks the app that shares them.
			case R.id.action_share:
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.myAplication));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
				return true;
			case R.id.action_add_mysms:
				// The add extra set to true asks AddEditActivity for a new text; the adapter's
				// edit button sends false plus the row id instead.
				Intent intentEdit=new Intent(getActivity(),AddEditActivity.class);
	    		intentEdit.putExtra("com.lorreza.congratulations_en.add", true);
	    		startActivity(intentEdit);
	    		return true;
			case R.id.action_clean:
				// Null selection and arguments ask the provider to delete every row at
				// MY_CONTENT_URI, with no confirmation step.
				getActivity().getContentResolver().delete(FavoriteCongratulationsProvider.MY_CONTENT_URI, null, null);
				return true;			
		}
        // Ids not matched above, such as Home/Up, get the default handling.
        return super.onOptionsItemSelected(item);
    }  
    
    @Override
    public void onListItemClick(ListView l, android.view.View v, int position, long id) {
    	// id is the row's _id value, which CursorAdapter reports as the item id, so the host
    	// receives the database key along with the list position.
    	mCallbacks.onItemClickListMySms(id, position);
    }
    
    /**
     * args is the null passed to initLoader, and the query never reads it.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This is called when a new Loader needs to be created.  This
        // sample only has one Loader, so we don't care about the ID.
        //@return a new CursorLoader
       return new MyCursorLoader(getActivity(), args);
    }
    
    //===================================
    // CustomCursorLoader extended from  AsyncTaskLoader
    //===================================
    static class MyCursorLoader extends CursorLoader{
    	/**
    	 * Application context, so a loader that outlives the activity does not keep a reference to
    	 * it.
    	 */
    	Context mContext;
    	Bundle mBundle;
    	
    	public MyCursorLoader(Context context,Bundle bundle) {
    		super(context);
    		mContext=context.getApplicationContext();
    		mBundle=bundle;
    	}

    	/**
    	 * Runs on a worker thread. A null projection, selection and sort order return every
    	 * column, including the _id that CursorAdapter needs, in the provider's default order.
    	 */
    	@Override
    	public Cursor loadInBackground() {
    		return mContext.getContentResolver().query(
    				FavoriteCongratulationsProvider.MY_CONTENT_URI,
    				null,
    				null,
    				null,
    				null);
    	}
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Set the new data in the adapter.
        tvEmpty.setText(getResources().getString(R.string.text_not_mysms));
        // The loader owns the cursors it delivers and closes the old one itself, so the cursor
        // swapCursor returns is not closed here.
        mCursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
    
    //==============================================
    //------------SmsAdapter extend from Adapter
    //------------use for building list of toasts
    //==============================================
    static class SmsCursorAdapter extends CursorAdapter{
    	
    	private LayoutInflater mInflater;
    	
    	Context mContext;
    	
    	/**
    	 * The two-argument CursorAdapter constructor turns on auto-requery; the fragment passes a
    	 * null cursor here and supplies data later through swapCursor.
    	 */
    	public SmsCursorAdapter(Context context, Cursor cursor) {
    		super(context, cursor);
    		mContext=context;
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	
    	//================================
    	//a faster view of ListView
    	//================================
    	static class ViewHolder{
    		ImageView bEdit;
    		ImageView bDelete;
    		ImageView bCopy;
    		ImageView bShare;
    		TextView tvTextSms;
    		/**
    		 * Row id set on each bind and read by the listener at click time, so a recycled row
    		 * acts on the row it currently shows.
    		 */
    		long _id;
    	}
    	
    	@Override
    	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		//Inflate a new view to pass back
    		final View view = mInflater.inflate(R.layout.list_item_my_sms, parent, false);
    		// newView runs only when the list has no recycled row to reuse; the holder stored as
    		// the tag lets bindView skip the findViewById lookups.
    		ViewHolder holder=new ViewHolder();
    		holder.bEdit=(ImageView) view.findViewById(R.id.ButtonEdite);
    		holder.bDelete=(ImageView) view.findViewById(R.id.ButtonDelete);
    		holder.bCopy=(ImageView) view.findViewById(R.id.ButtonCopy);
    		holder.bShare=(ImageView) view.findViewById(R.id.ButtonShare);
    		holder.tvTextSms=(TextView) view.findViewById(R.id.tvTextCitates);
    		view.setTag(holder);
    		return view;
    	}

    	@Override
    	public void bindView(View view, final Context context, Cursor cursor) {
    		final ViewHolder holder=(ViewHolder) view.getTag();
    		// Reads the text from the name column and the key from _id; getColumnIndex returns -1
    		// for a missing column, and the get call then fails.
    		holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("name")));			
    		holder._id=cursor.getInt(cursor.getColumnIndex("_id"));
    		// A new listener is built on every bind and shared by all four buttons; it switches on
    		// the clicked view's id.
    		View.OnClickListener onClMenuItem=new View.OnClickListener() {      			
    			@Override
    			public void onClick(View v) {
    				Uri uri=null;
    				switch (v.getId()) {
    				case R.id.ButtonEdite:
    					Intent intentEdit=new Intent(context,AddEditActivity.class);
    					intentEdit.putExtra("com.lorreza.congratulations_en.add", false);
    					intentEdit.putExtra("com.lorreza.congratulations_en.my_id", holder._id);
    					context.startActivity(intentEdit);
    					break;
    				case R.id.ButtonDelete:
    					// Appends the id to the URI, so id 12 gives MY_CONTENT_URI/12 and the
    					// provider deletes only that row.
    					uri=ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, holder._id);
    					mContext.getContentResolver().delete(uri, null, null);
    					break;
    				case R.id.ButtonCopy:
    					// Copies the text shown in the row, not a fresh database read, then
    					// confirms with a short toast.
    					android.text.ClipboardManager clipboard=(android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    					clipboard.setText(holder.tvTextSms.getText().toString());
    					Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
    					break;
    				case R.id.ButtonShare:
    					// Shares only the row text through a plain-text chooser. mContext is the
    					// activity given to the adapter, so startActivity needs no new-task flag.
    					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_TEXT,holder.tvTextSms.getText().toString());
                        emailIntent.setType("text/plain");
                        mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.text_send)));                          
    					break;					
    				default:
    					break;
    				}
    			}
    		};
    		// Delete, edit, copy and share all use the one listener built above.
    		holder.bDelete.setOnClickListener(onClMenuItem);
    		holder.bEdit.setOnClickListener(onClMenuItem);
    		holder.bCopy.setOnClickListener(onClMenuItem);
    		holder.bShare.setOnClickListener(onClMenuItem);
    	}
    }
}
