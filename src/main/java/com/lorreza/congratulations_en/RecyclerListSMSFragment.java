/*
 * Lists the messages of one category in a two-column staggered grid, loaded from
 * CongratulationsProvider's data table and filtered by the category id given to newInstance.
 * onCreate hands the fragment's own arguments to loader 0. MyCursorLoader reads the sid from them
 * and selects the rows whose cid equals it, newest _id first, and onLoadFinished swaps the result
 * into the adapter. SmsCursorAdapter shows each message with a favorite checkbox, which inserts or
 * deletes a matching row in the favorites table, plus copy and share buttons. The host must be a
 * MainActivity that implements Callbacks.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class RecyclerListSMSFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	private Callbacks mCallbacks;
	private MyListCursorAdapter mCursorAdapter;

	/**
	 * The nested MyCursorLoader reads this key from the bundle that onCreate passes to initLoader.
	 */
	private static final String ARG_CATEGORY_SID = "com.lorreza.congratulations_en.sid";
	private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.congratulations_en.sub_category_name";
	private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.congratulations_en.main_category_name";
	
	/**
	 * Passes the subcategory name, not a section number, to the activity on every start; getString
	 * gives null if the name was never set.
	 */
	@Override
	public void onStart() {
		super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_SUB_CATEGORY_NAME));
        ((MainActivity) getActivity()).restoreActionBar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    // Throws ClassCastException unless the host implements Callbacks.
	    mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
	    super.onDetach();
	    mCallbacks = null;
	}
	
    /**
     * sid picks which category's rows the loader returns. Of the two names, only subCategoryName
     * is read in this class.
     */
    public static RecyclerListSMSFragment newInstance(long sid, String mainCategoryName, String subCategoryName) {
    	RecyclerListSMSFragment fragment = new RecyclerListSMSFragment();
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
        
        setHasOptionsMenu(true);
        
    	mCursorAdapter = new MyListCursorAdapter(getActivity(), null);
    	// The arguments must be passed here: MyCursorLoader reads the sid from this bundle, and a
    	// null bundle would make loadInBackground fail.
    	getLoaderManager().initLoader(0, getArguments(), this);
    }
    
    /**
     * Masks screenLayout down to its size bits and counts LARGE or XLARGE as a tablet. A NORMAL
     * size fails both comparisons and gives false, and the mask drops the other flags in
     * screenLayout.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * Returns 2 on a large or extra-large screen and 1 otherwise.
     */
    public static int getDisplayColumns(Activity activity) {
		int displayColumns = 1;
		
		if(isTablet(activity)){
			displayColumns = 2;
		}
		
		return displayColumns;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_recycler_list, parent, false);
    	RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
    	// Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
    	// full relayout when items change.
    	recyclerView.setHasFixedSize(true);
    	// Fixed at two vertical columns on every screen; in a staggered grid, items of different
    	// heights keep their own heights instead of being forced into even rows.
    	StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    	recyclerView.setLayoutManager(layoutManager);
    	recyclerView.setItemAnimator(new DefaultItemAnimator());
    	recyclerView.setAdapter(mCursorAdapter);
    	return v;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	inflater.inflate(R.menu.main, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true unless the default branch overwrites it, so the share item reports itself as
		// handled.
		boolean consumed = true;
		switch (item.getItemId()) {
        case (R.id.action_share):
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
            emailIntent.setType("text/plain");
            startActivity(Intent.createChooser(emailIntent, "Поделиться ссылкой на приложение"));
            break;

        default:
        	consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
        
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      return new MyCursorLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    	mCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    
    }
    
    public interface Callbacks {
    	public void onItemClickListSms(long id, long sid, int position, String mainCategoryName, String subCategoryName);
    }
    
    static class MyCursorLoader extends CursorLoader {

    	Context mContext;
    	Bundle mBundle;
    	
    	public MyCursorLoader(Context context, Bundle bundle) {
    		super(context);
    		mContext = context.getApplicationContext();
    		mBundle = bundle;
    	}

    	@Override
    	public Cursor loadInBackground() {
    		// Selects the rows whose cid equals the sid from the arguments, so sid 5 gives the
    		// selection "cid = 5". Sorting by _id descending puts the highest ids first, and the
    		// adapter reads the "data" column projected here.
    		return mContext.getContentResolver().query(CongratulationsProvider.DATA_CONTENT_URI, new String[] {"_id", "data"}, "cid = " + mBundle.getLong(ARG_CATEGORY_SID), null, "_id desc");
    	}
    }

    static class SmsCursorAdapter extends CursorAdapter {
        Context mContext;
        private LayoutInflater mInflater;
        static class ViewHolder{
    		long _id;
    		TextView tvTextSms; 
    		CheckBox bFavorite;
    		ImageView bCopy;
    		ImageView bShare;
    	}
      
        public SmsCursorAdapter(Context context, Cursor c) {
            // Flags 0 turns on neither auto-requery nor the adapter's own content observer, so new
            // data arrives only when a cursor is swapped or changed in.
            super(context, c, 0);
            
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = mInflater.inflate(R.layout.list_item, parent, false);
            final ViewHolder holder = new ViewHolder();
            
            //About data record
            holder.bFavorite = (CheckBox) view.findViewById(R.id.CheckBoxFavorite);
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
        	holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("data")));
        	// Stored at every bind because views are recycled; the listener reads holder._id when
        	// clicked, so it acts on the row currently shown.
        	holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
        	
        	OnClickListener onClMenuItem = new OnClickListener(){
           		@Override
           		public void onClick(View v) {
           			switch (v.getId()) {
           			// When onClick runs, the checkbox has already toggled, so isChecked gives the
           			// new state. Unchecked deletes the favorite whose id matches, and checked
           			// inserts a row with the id and the shown text.
           			case R.id.CheckBoxFavorite:{
           				if(!holder.bFavorite.isChecked()){
           					context.getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, "id = " + holder._id, null);
           				} else {
           					ContentValues cv= new ContentValues();
           					cv.put("id", holder._id);
           					cv.put("name", holder.tvTextSms.getText().toString());
           					context.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
           				}
           			}
           			break;
           			case R.id.ButtonCopy:{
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
			      	break;}
              }
           };
                
			// These are click listeners, not checked-change listeners, so the setChecked calls
			// below update the box without firing them; refreshing the state on bind never inserts
			// or deletes a favorite.
			holder.bFavorite.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
			
			// Runs a provider query for every bound row to see whether this id is among the
			// favorites: any match checks the box, none unchecks it. Both branches set the state
			// because a recycled view still carries the previous row's check.
			Cursor cFavorite = mContext.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, new String[]{"_id"}, "id = " + holder._id, null, null);
				if(cFavorite.getCount() > 0){
					holder.bFavorite.setChecked(true);
				} else {
					holder.bFavorite.setChecked(false);
				}
            // Closed right away, since only the count is needed.
            cFavorite.close();
        } 
   }
}
