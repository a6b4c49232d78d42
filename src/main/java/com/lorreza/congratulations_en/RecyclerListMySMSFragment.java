/*
 * Shows the user's own saved messages in a vertical RecyclerView, filled by a cursor loader that
 * reads every row of the provider's MY_CONTENT_URI table. onCreate builds the adapter with no
 * cursor and starts loader 0. When the query finishes, onLoadFinished swaps the cursor into that
 * adapter, which onCreateView has attached to the list. The options menu opens the add screen,
 * shares a link to the app, or deletes the whole table. The host activity must be a MainActivity
 * that implements Callbacks, because onAttach and onStart cast it to both; SmsCursorAdapter binds
 * rows with copy, share, edit and delete buttons.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class RecyclerListMySMSFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Holds the host activity as Callbacks from onAttach until onDetach, and is null once the
	 * fragment is detached.
	 */
	private Callbacks mCallbacks;
	private MyListCursorAdapter mCursorAdapter;
	private TextView tvEmpty;

	private static final String ARG_SECTION_NUMBER = "section_number";
	
	/**
	 * Runs on every start, so the section number is passed to the activity and restoreActionBar is
	 * called again whenever the fragment comes back. getArguments() is null unless newInstance
	 * built the fragment, and a missing key reads as section 0.
	 */
	@Override
	public void onStart() {
		super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        ((MainActivity) getActivity()).restoreActionBar();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    // Throws ClassCastException if the activity does not implement Callbacks, so every host
	    // must implement it.
	    mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
	    super.onDetach();
	    mCallbacks = null;
	}
	
    /**
     * Use this instead of the constructor: the section number travels in the arguments bundle,
     * which the framework keeps when it recreates the fragment.
     */
    public static RecyclerListMySMSFragment newInstance(int sectionNumber) {
    	RecyclerListMySMSFragment fragment = new RecyclerListMySMSFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        
    	// Created in onCreate, which runs once per fragment instance, so the same adapter survives
    	// when onCreateView runs again. It stays empty until onLoadFinished supplies a cursor.
    	mCursorAdapter = new MyListCursorAdapter(getActivity(), null);
    	// initLoader reuses an existing loader with id 0 if there is one, so a recreated view gets
    	// the last cursor back without a new query.
    	getLoaderManager().initLoader(0, null, this);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_recycler_list, parent, false);
    	RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
    	// LinearLayoutManager defaults to a vertical, single-column list.
    	RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    	RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
    	recyclerView.setAdapter(mCursorAdapter);     
    	recyclerView.setLayoutManager(layoutManager);
    	recyclerView.setItemAnimator(itemAnimator);       
    	return v;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	super.onCreateOptionsMenu(menu, inflater);
    	inflater.inflate(R.menu.my_sms_list, menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_add_mysms:
        	Intent i = new Intent(getActivity(), AddEditActivity.class);
            // true with no id marks the add case; the edit button in SmsCursorAdapter sends false
            // together with my_id.
            i.putExtra("com.lorreza.congratulations_en.add", true);
            startActivity(i);
            break;

        case (R.id.action_share):
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
            emailIntent.setType("text/plain");
            // createChooser shows the app picker every time instead of using a remembered default
            // app.
            startActivity(Intent.createChooser(emailIntent, "Поделиться ссылкой на приложение"));
            break;
            
        case (R.id.action_clean):
        	// A null selection and null arguments pass no filter, so the delete is aimed at the
        	// whole table, with no confirmation step.
        	getActivity().getContentResolver().delete(FavoriteCongratulationsProvider.MY_CONTENT_URI, null, null);
            break;

        default:
            // Items this fragment does not handle go to the base class, which returns false so
            // that other handlers can take them.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
            
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      return new MyCursorLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    	// Called for the first load and again for each reload triggered by the cursor's observer.
    	mCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    
    }
    
    /**
     * Implemented by the host activity; onAttach stores the cast activity in mCallbacks.
     */
    public interface Callbacks {
    	public void onItemClickListMySms(long id, int position);
    }
    
    /**
     * Queries the whole table: _id and name, the latter as the "data" that MyListCursorAdapter
     * reads, with no selection and the provider's default order. The stored bundle plays no part
     * in the query. The loader watches the cursor, so a change to the table reloads it.
     */
    static class MyCursorLoader extends CursorLoader {

    	Context mContext;
    	Bundle mBundle;
    	
    	public MyCursorLoader(Context context, Bundle bundle) {
    		super(context);
    		// The application context keeps the loader, which LoaderManager holds across
    		// configuration changes, from referencing the activity.
    		mContext = context.getApplicationContext();
    		mBundle = bundle;
    	}

    	@Override
    	public Cursor loadInBackground() {
    		Cursor data = mContext.getContentResolver().query(FavoriteCongratulationsProvider.MY_CONTENT_URI, new String[] {"_id", "name AS data"}, null, null, null);
    		data.registerContentObserver(new ForceLoadContentObserver());
    		return data;
    	}
    }

    /**
     * Binds each row of a cursor with "_id" and "name" columns to list_item_my_sms, and wires
     * copy, share, edit and delete buttons to that row. getColumnIndex gives -1 for a missing
     * column, and reading -1 throws.
     */
    static class SmsCursorAdapter extends CursorAdapter {
        Context mContext;
        private LayoutInflater mInflater;
        /**
         * Caches a row's views and its id, so bindView needs no findViewById calls; newView stores
         * it as the view's tag.
         */
        static class ViewHolder{
    		long _id;
    		TextView tvTextSms; 
    		ImageView bCopy;
    		ImageView bShare;
    		ImageView bEdit;
    		ImageView bDelete;
    	}

        public SmsCursorAdapter(Context context, Cursor c) {
            super(context, c);
            
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = mInflater.inflate(R.layout.list_item_my_sms, parent, false);
            final ViewHolder holder = new ViewHolder();
            
            //About data record
            holder.bEdit = (ImageView) view.findViewById(R.id.ButtonEdite);
            holder.bDelete = (ImageView) view.findViewById(R.id.ButtonDelete);
            holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
            holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
            holder.tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
            
            // bindView reads the holder back from this tag, so a view must come from newView
            // before it is bound.
            view.setTag(holder);
            
            return view;
        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
        	
            final ViewHolder holder = (ViewHolder) view.getTag();
            
            //About data record        	
        	holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("name")));
        	// Stored on the holder at every bind because views are recycled: the listener reads
        	// holder._id at click time, so it acts on the row last bound to this view.
        	holder._id = cursor.getInt(cursor.getColumnIndex("_id"));

        	// A new listener is built on each bind and replaces the old one on all four buttons;
        	// one listener serves them all by switching on the clicked view's id.
        	OnClickListener onClMenuItem = new OnClickListener(){
           		@Override
           		public void onClick(View v) {
           			switch (v.getId()) {
           			
           			case R.id.ButtonCopy:{
           				// The CLIPBOARD_SERVICE object extends android.text.ClipboardManager, so
           				// this cast also holds on platforms with the newer class.
           				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
   	            		clipboard.setText(holder.tvTextSms.getText().toString());
   	            		Toast.makeText(context, "Скопировано в буфер", Toast.LENGTH_SHORT).show();
           			}
	            	break;
	            	
	            	case R.id.ButtonShare: {
	            		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
	            		emailIntent.setType("text/plain");
	            		mContext.startActivity(Intent.createChooser(emailIntent, "Поделиться цитатой"));
			      	}
			      	break;
			      	
	            	case R.id.ButtonEdite: {
	            		Intent i = new Intent(context, AddEditActivity.class);
	            		i.putExtra("com.lorreza.congratulations_en.add", false);
	            		// The row id tells the edit screen which entry to open.
	            		i.putExtra("com.lorreza.congratulations_en.my_id", holder._id);
	            		context.startActivity(i);
					}
	            	break;
	            	
	            	case R.id.ButtonDelete: {
	            		// Appends the id as the last path segment, so id 7 gives MY_CONTENT_URI/7
	            		// and addresses a single row rather than the whole table.
	            		Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, holder._id);
	            		mContext.getContentResolver().delete(uri, null, null);
					}
	            	break;
	            	}
	            }
	        };

	        holder.bDelete.setOnClickListener(onClMenuItem);
			holder.bEdit.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
        } 
    }
}
