/*
 * Lists the texts of one category from CongratulationsProvider.DATA_CONTENT_URI and lets each be
 * marked as favorite, copied or shared. newInstance stores the category id and two names as
 * arguments. The id feeds the loader's cid filter, and all three go to the host with each row
 * click. The loader starts in onCreate and restarts on every onResume, with onLoadFinished
 * swapping each new cursor into SmsCursorAdapter. Each bound row also queries FAVORITE_CONTENT_URI
 * to set its checkbox, and toggling the checkbox inserts into or deletes from that table.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Выводит список смс из выбраной категории
 * */
public class ListSMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Keys for the arguments Bundle that newInstance fills.
	 */
	private static final String ARG_CATEGORY_SID="com.lorreza.congratulations_en.sid";
	private static final String ARG_MAIN_CATEGORY_NAME="com.lorreza.congratulations_en.main_category_name";
	private static final String ARG_SUB_CATEGORY_NAME="com.lorreza.congratulations_en.sub_category_name";
	
	/**
	 * Public empty constructor so the framework can re-create the fragment; its data comes back
	 * through the saved arguments.
	 */
	public ListSMSFragment(){}
	
	/**
	 * Host activity as Callbacks; non-null only between onAttach and onDetach.
	 */
	private Callbacks mCallbacks;
	private SmsCursorAdapter mCursorAdapter;//This is the Adapter being used to display the list's data.
	private MyCursorLoader mMyCursorLoader;

    //=========================================
    // Interface for callbacks to be invoked by this fragment.
    //=========================================
    public interface Callbacks{
    	/**
    	 * Callback for when an item has been selected.
    	 */
        void onItemClickListSms(long idSms, long sid, int position, String mainCategoryName, String subCategoryName);
    }

    @Override
    public void onStart() {
    	// Reports the subcategory name as the section. newInstance(7, "Holidays", "Birthday"), for
    	// example, passes "Birthday". This needs a MainActivity host and the arguments from
    	// newInstance.
    	super.onStart();
    	((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_SUB_CATEGORY_NAME));
        ((MainActivity) getActivity()).restoreActionBar();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Restarting on each resume drops the previous result and runs loadInBackground again with
    	// the same arguments, so rows and favorite checkboxes are rebuilt from current data after
    	// returning here.
    	if(mCursorAdapter!=null)
    		getLoaderManager().restartLoader(0, getArguments(), this);
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException on attach if the host does not implement Callbacks.
		mCallbacks=(Callbacks)activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks=null;
	}
       
    /**
     * Factory the fragment must be built with. The Bundle survives re-creation and supplies the
     * category id to the loader and all three values to the click callback.
     */
    public static ListSMSFragment newInstance(long sid,String mainCategoryName, String subCategoryName) {
    	ListSMSFragment fragment = new ListSMSFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_SID, sid);
        args.putString(ARG_MAIN_CATEGORY_NAME, mainCategoryName);
        args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Without this the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // here.
        setHasOptionsMenu(true);
        // Create an empty adapter we will use to display the loaded data.
        mCursorAdapter=new SmsCursorAdapter(getActivity(),null);
        // The adapter starts with a null cursor, so the list stays empty until onLoadFinished.
        setListAdapter(mCursorAdapter);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0,getArguments() , this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.fragment_list, parent, false);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items of R.menu.main before calling super; only action_share is handled below.
        inflater.inflate(R.menu.main, menu);
    	super.onCreateOptionsMenu(menu,inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
    	boolean resultBool;
        switch (item.getItemId()) {
			// Chooser with the app name as subject and the myAplication string as plain-text body.
			case R.id.action_share:
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.myAplication));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
				resultBool=true;
				break;
			default:
				// Any other item, including Home/Up, gets the default handling, and its result is
				// returned.
				resultBool=super.onOptionsItemSelected(item);
				break;
		}
    	return resultBool;
    }   
    
    @Override
    public void onListItemClick(ListView l, android.view.View v, int position, long id) {
    	// id is the row's _id, which is CursorAdapter's item id. The category id and both names
    	// are re-read from the arguments and sent along with it.
    	mCallbacks.onItemClickListSms(id,getArguments().getLong(ARG_CATEGORY_SID), position,getArguments().getString(ARG_MAIN_CATEGORY_NAME),getArguments().getString(ARG_SUB_CATEGORY_NAME));
    }
    
    /**
     * args is the Bundle given to initLoader or restartLoader, and both calls pass getArguments().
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
    	Context mContext;
    	Bundle mBundle;
    	
    	public MyCursorLoader(Context context,Bundle bundle) {
    		super(context);
    		// Application context, so a loader that outlives the activity does not keep a
    		// reference to it.
    		mContext=context.getApplicationContext();
    		mBundle=bundle;
    	}

    	/**
    	 * Runs on a worker thread. The projection keeps _id, which CursorAdapter needs for item
    	 * ids, and data, the text each row shows.
    	 */
    	@Override
    	public Cursor loadInBackground() {
    		// Selects _id and data for rows whose cid equals the category id, newest _id first.
    		// For example, sid 7 gives the selection "cid = 7". The loader gets getArguments(), so
    		// mBundle is null unless newInstance was used.
    		return mContext.getContentResolver().query(
    				CongratulationsProvider.DATA_CONTENT_URI,
    				new String[]{"_id", "data"},
    				"cid = "+mBundle.getLong(ARG_CATEGORY_SID),
    				null,
    				"_id desc");
    	}
    }

    /**
     * The loader owns the delivered cursor and closes the old one itself, so the cursor swapCursor
     * returns is not closed here.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Set the new data in the adapter.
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
    	
    	public SmsCursorAdapter(Context context, Cursor cursor) {
    		// Flags 0 registers no content observer in the adapter, so new data arrives only
    		// through swapCursor from the loader.
    		super(context, cursor, 0);
    		mContext=context;
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	
    	//================================
    	//a faster view of ListView
    	//================================
    	static class ViewHolder{
    		CheckBox bFavorite;
    		ImageView bCopy;
    		ImageView bShare;
    		TextView tvTextSms;
    		/**
    		 * Row id updated on each bind and read by the listener when clicked, so a recycled row
    		 * acts on the text it currently shows.
    		 */
    		long _id;
    	}
    	
    	@Override
    	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		//Inflate a new view to pass back
    		final View view = mInflater.inflate(R.layout.list_item, parent, false);
    		// newView runs only for rows with no recycled view; the tagged holder saves the
    		// lookups in bindView.
    		ViewHolder holder=new ViewHolder();
    		holder.bFavorite=(CheckBox) view.findViewById(R.id.CheckBoxFavorite);
    		holder.bCopy=(ImageView) view.findViewById(R.id.ButtonCopy);
    		holder.bShare=(ImageView) view.findViewById(R.id.ButtonShare);
    		holder.tvTextSms=(TextView) view.findViewById(R.id.tvTextCitates);
    		view.setTag(holder);                 
    		return view;
    	}

    	@Override
    	public void bindView(View view, final Context context, Cursor cursor) {
    		final ViewHolder holder=(ViewHolder) view.getTag();
    		// Text from the data column and key from _id, both in the loader's projection.
    		holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("data")));
    		holder._id=cursor.getInt(cursor.getColumnIndex("_id"));
    		// One listener per bind, shared by the checkbox and both buttons, switching on the
    		// clicked view's id.
    		View.OnClickListener onClMenuItem=new View.OnClickListener() {      			
    			@Override
    			public void onClick(View v) {
    				switch (v.getId()) {
    				case R.id.CheckBoxFavorite:
    					// A CheckBox toggles before its click listener runs, so isChecked gives
    					// the new state. Unchecked deletes the favorite rows whose id matches;
    					// checked inserts one.
    					if(!holder.bFavorite.isChecked()){
    						context.getContentResolver().delete(
    								FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
    								"id = " + holder._id,
    								null);
    					}
    					else{
    						// A row with _id 42 and text T, for example, is stored as id 42 and
    						// name T, which the bind query below finds by "id = 42".
    						ContentValues cv=new ContentValues();
    						cv.put("id", holder._id);
    						cv.put("name", holder.tvTextSms.getText().toString());
    						context.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
    					}
    					break;
    				case R.id.ButtonCopy:
    					android.text.ClipboardManager clipboard=(android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    					// Copies the shown text and confirms with a short toast.
    					clipboard.setText(holder.tvTextSms.getText().toString());
    					Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
    					break;
    				case R.id.ButtonShare:
    					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_TEXT,holder.tvTextSms.getText().toString());
                        emailIntent.setType("text/plain");
                        // Shares only the row text through a plain-text chooser; mContext is the
                        // activity given to the adapter.
                        mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.text_send)));
    					break;
    				default:
    					break;
    				}
    			}
    		};
    		holder.bFavorite.setOnClickListener(onClMenuItem);
    		holder.bCopy.setOnClickListener(onClMenuItem);
    		holder.bShare.setOnClickListener(onClMenuItem);
    		// Runs on every bind, on the calling thread, to find whether this row's _id is in the
    		// favorites table.
    		Cursor cFavorite=mContext.getContentResolver().query(
    				FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
    				new String[]{"_id"},
    				"id = " + holder._id,
    				null,
    				null);
    		// Setting the check from the query on every bind stops a recycled row from keeping the
    		// previous row's state; setChecked does not trigger the click listener.
    		if(cFavorite.getCount()>0)
    			holder.bFavorite.setChecked(true);
    		else
    			holder.bFavorite.setChecked(false);
    		// Closed right after the count is read, so no bind leaves a cursor open.
    		cFavorite.close();
    	}
    }
}
