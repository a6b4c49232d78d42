/*
 * Shows one congratulation message as a page of a pager. The factory stores a row id and page
 * position in the fragment arguments; onCreate reads the position back, and onCreateView queries
 * the provider's data URI for that id and puts the "data" column into the text view. The fragment
 * is retained across configuration changes and adds menu handling, where the action bar's Up
 * button goes back through the hosting activity.
 */
package com.lorreza.congratulations_en;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SmsPageFragment extends Fragment {

	/**
	 * These keys are also used by the pager activity as intent extra names and as
	 * SharedPreferences keys for bookmarks.
	 */
	public static final String ARG_ITEM_ID = "com.lorreza.congratulations_en._id";
	public static final String ARG_POSITION = "com.lorreza.congratulations_en.position";
	public static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.congratulations_en.main_category_name";
	public static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.congratulations_en.sub_category_name";
	public static final String ARG_SID = "com.lorreza.congratulations_en.sid";
	private SharedPreferences settingsBookmarks;
	private int positionID;
	
	public SmsPageFragment() {
	}
	@Override
	public void onDetach() {
		super.onDetach();
		 
		}
	
	/**
	 * Only the position and the id go into the arguments bundle, and these are what onCreate and
	 * onCreateView read back with getArguments().
	 */
	public static SmsPageFragment newInstance(long id, int position, String mainCategoryName, String subCategoryName) {   
		
		
	    Bundle args = new Bundle();
	     
	    args.putInt(ARG_POSITION, position);
	    args.putLong(ARG_ITEM_ID, id);
	      SmsPageFragment fragment = new SmsPageFragment();
	    fragment.setArguments(args);
	    return fragment;
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setHasOptionsMenu(true);
	// A retained instance keeps its fields, such as positionID, when the activity is recreated on
	// a configuration change.
	setRetainInstance(true);
	
	positionID = getArguments().getInt(ARG_POSITION);
	
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sms_page, container, false);
		TextView tvSms = (TextView) v.findViewById(R.id.tvSms);

		
		
		
		// For id 42 the URI is DATA_CONTENT_URI followed by "/42". The text is taken from the
		// first row of the result, with the cursor closed right after reading.
		Cursor mCursor = getActivity().getContentResolver().query(
				 Uri.parse(CongratulationsProvider.DATA_CONTENT_URI + "/" + getArguments().getLong(ARG_ITEM_ID)),
				new String[] { "_id", "data" },
				null, null, null);
		mCursor.moveToFirst();
		tvSms.setText(mCursor.getString(mCursor.getColumnIndex("data")));
		mCursor.close();
		return v;

	}

	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onStop() {
	super.onStop();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Back navigation runs only when the activity declares a parent. The item counts as
			// handled either way because true is returned.
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().onBackPressed();
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
