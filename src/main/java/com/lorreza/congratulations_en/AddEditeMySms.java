/*
 * Screen for writing a new personal greeting, or editing or deleting a saved one, stored in the
 * "my" table of FavoriteCongratulationsProvider. newInstance puts the mode and row id in the
 * fragment arguments, and onCreate reads them back. In edit mode, onCreateView loads the stored
 * text into the field. The options menu then inserts or updates that text, or deletes the row, and
 * returns to the parent activity. The field add decides the title, which menu items are shown and
 * whether saving inserts or updates.
 */
package com.lorreza.congratulations_en;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AddEditeMySms extends Fragment {

    /**
     * True when creating a new row and false when editing the row identified by mySmsID.
     */
    private boolean add;
    TextView tvSms;
    public static final String EXTRA_ADD = "com.lorreza.congratulations_en.add";
    public static final String EXTRA_MY_ID = "com.lorreza.congratulations_en.my_id";
    /**
     * Boxed and set only in edit mode, so it stays null in add mode. Every path that reads it runs
     * only when add is false, and the delete item is removed from the menu in add mode.
     */
    Long mySmsID;

    /**
     * The mode and id go into the arguments bundle, which Android restores when it recreates the
     * fragment. onCreate does not read _mySmsId when _add is true.
     */
    public static AddEditeMySms newInstance(boolean _add, long _mySmsId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ADD, _add);
        bundle.putLong(EXTRA_MY_ID, _mySmsId);
        AddEditeMySms fragment = new AddEditeMySms();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps add, mySmsID and tvSms across configuration changes, so
        // onCreate does not read the arguments again on rotation.
        setRetainInstance(true);
    	
    	Bundle bundle = this.getArguments();
    	add = bundle.getBoolean(EXTRA_ADD);
    	
		if (!add) {
			mySmsID = bundle.getLong(EXTRA_MY_ID);
		}
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	
    	View v = inflater.inflate(R.layout.add_edit_my_sms, parent, false);
        // The Up arrow is shown only when the host activity declares a parent. The casts require
        // the host to be an ActionBarActivity.
        if  (NavUtils.getParentActivityName(getActivity()) != null) {
             ((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
             }
    			
		tvSms = (TextView) v.findViewById(R.id.editTextCitates);
		
		if (!add) {
			
			((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_edit));
			
			// For id 5 this builds ".../my/5". The provider matches it as a single row and queries
			// with "_id = 5".
			Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, mySmsID);
			Cursor mCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
			mCursor.moveToFirst();
		    
			// The name column of the matched row becomes the editable text.
			tvSms.setText( mCursor.getString(mCursor.getColumnIndex(FavoriteCongratulationsProvider.MY_NAME)));
			
			// The text is already copied into the view, so the cursor can be closed here.
			mCursor.close();
		}
		else ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_new_greeting));
    	return v;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.my_sms_add_edit, menu);
		// A new greeting has no row to delete, so the delete action is hidden in add mode.
		if (add) menu.removeItem(R.id.action_delete_mysms);

    }
    
    @SuppressLint("InlinedApi")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// True by default, so the items handled below report the event as consumed. Only the
    	// default branch asks the superclass.
    	boolean isSelectedItem = true;
    	Intent intent;
    	switch (item.getItemId()) {
        case android.R.id.home:
    		if  (NavUtils.getParentActivityName(getActivity()) != null) {
         		intent = NavUtils.getParentActivityIntent(getActivity());
     			// CLEAR_TOP with SINGLE_TOP returns to the existing parent instance and removes
     			// the activities above it, instead of stacking a new copy.
     			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
     	    			Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		    NavUtils.navigateUpTo(getActivity(), intent);
     		    }
        	break;
        // Both branches store the field text in the name column. Add mode inserts a new row; edit
        // mode updates only the row with this id.
        case R.id.action_save_mysms:
        	if (add) {
        		ContentValues cv = new ContentValues();
    			cv.put(FavoriteCongratulationsProvider.MY_NAME, tvSms.getText().toString());
    			getActivity().getContentResolver().insert(FavoriteCongratulationsProvider.MY_CONTENT_URI, cv);
        	} else {
        		ContentValues cv = new ContentValues();
    			cv.put(FavoriteCongratulationsProvider.MY_NAME, tvSms.getText().toString());
    			Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, mySmsID);
    			getActivity().getContentResolver().update(uri, cv, null, null);
    			
    			
        	}
        	
        	// After saving, the user goes back to the parent screen, where the list can show the
        	// change.
        	if  (NavUtils.getParentActivityName(getActivity()) != null) {
         		intent = NavUtils.getParentActivityIntent(getActivity());
     			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
     	    			Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		    NavUtils.navigateUpTo(getActivity(), intent);
     		    }
        	break;
        case R.id.action_delete_mysms:
        	// This item exists only in edit mode, so mySmsID is set here.
        	Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, mySmsID);
			getActivity().getContentResolver().delete(uri, null, null);
			
			if  (NavUtils.getParentActivityName(getActivity()) != null) {
	         		intent = NavUtils.getParentActivityIntent(getActivity());
	     			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
	     	    			Intent.FLAG_ACTIVITY_SINGLE_TOP);
	     		    NavUtils.navigateUpTo(getActivity(), intent);
	     		    }
        	break;	
        default:
        	// Items this fragment does not know go to the standard Fragment handling, whose result
        	// is passed back.
        	isSelectedItem = super.onOptionsItemSelected(item);
            break;
    }    	
		return isSelectedItem;
    }
    
    
}
