/*
 * Shows one stored greeting as a pager page. newInstance packs the row _id and the pager position
 * into the arguments, and onCreateView queries the single row at contentUri() with that _id
 * appended, then puts its "name" column into tvSms. A subclass changes only contentUri() to read
 * another collection with the same layout and argument keys, as MySmsPageFragment does.
 */
package com.lorreza.congratulations_en;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of FavoriteSmsPagerActivity: the "name" of the favourite with the given _id.
 */
public class FavoriteSmsPageFragment extends Fragment {

	public static FavoriteSmsPageFragment newInstance(long id, int position) {
		FavoriteSmsPageFragment fragment = new FavoriteSmsPageFragment();
		fragment.setArguments(arguments(id, position));
		return fragment;
	}

	/**
	 * Shared by both factories so that a subclass page carries the same keys, which are
	 * SmsPageFragment's; for example, id 7 at position 2 gives ARG_ITEM_ID 7 and ARG_POSITION 2.
	 */
	static Bundle arguments(long id, int position) {
		Bundle args = new Bundle();
		args.putInt(SmsPageFragment.ARG_POSITION, position);
		args.putLong(SmsPageFragment.ARG_ITEM_ID, id);
		return args;
	}

	/** The collection whose row this page shows. */
	Uri contentUri() {
		return FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sms_page, container, false);
		TextView tvSms = (TextView) v.findViewById(R.id.tvSms);
		// The query URI ends in the _id, so the provider narrows to that one row. The other
		// arguments are null, which asks for all columns with no selection or order.
		Cursor mCursor = getActivity().getContentResolver().query(
				ContentUris.withAppendedId(contentUri(), getArguments().getLong(SmsPageFragment.ARG_ITEM_ID)),
				null, null, null, null);
		mCursor.moveToFirst();
		tvSms.setText(mCursor.getString(mCursor.getColumnIndex("name")));
		// Closed here because the text has already been copied into the view.
		mCursor.close();
		return v;
	}
}
