/*
 * Lists the saved favourite texts from FavoriteCongratulationsProvider through a
 * LoaderManager-driven MyCursorLoader. onCreate attaches an adapter with no cursor and starts
 * loader 0x03, and onLoadFinished swaps the result in. The empty view shows the loading text until
 * the first load finishes, then the no-favourites text. Each row has copy, share and delete
 * buttons handled inside SmsCursorAdapter. Menu actions delete every favourite or share the app,
 * and row clicks go to a host activity that must implement Callbacks and be a MainActivity.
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
import android.text.ClipboardManager;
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

public class ListFavoriteSMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String ARG_SECTION_NUMBER = "section_number";

	private SmsCursorAdapter mCursorAdapter;
	private TextView tvEmpty;
	private MyCursorLoader mMyCursorLoader;
	private Callbacks mCallbacks;

	/**
	 * Implemented by the host; receives the row's _id and its list position.
	 */
	public static interface Callbacks {
		public void onItemClickListFavoriteSms(long _id, int position);
	}

	public ListFavoriteSMSFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		((MainActivity) getActivity()).restoreActionBar();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	public static ListFavoriteSMSFragment newInstance(int position) {
		ListFavoriteSMSFragment fragment = new ListFavoriteSMSFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The adapter starts empty and gets its cursor in onLoadFinished; initLoader receives null
		// args, so MyCursorLoader is built with a null bundle.
		mCursorAdapter = new SmsCursorAdapter(getActivity(), null);
		setListAdapter(mCursorAdapter);
		getLoaderManager().initLoader(0x03, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		// ListFragment shows android.R.id.empty while the adapter has no rows, so it starts with
		// the loading text.
		tvEmpty = (TextView) v.findViewById(android.R.id.empty);
		tvEmpty.setText(getResources().getString(R.string.text_loading));
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.favorite_list_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_clean:
			// A null selection deletes every favourite row.
			getActivity().getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null, null);
			break;

		case R.id.action_share:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
			emailIntent.setType("text/plain");

			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		mCallbacks.onItemClickListFavoriteSms(id, position);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// args is the null bundle given to initLoader.
		return new MyCursorLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// After each finished load the empty view switches to the no-favourites text, so an empty
		// result no longer reads as loading; swapCursor hands back the previous cursor without
		// closing it.
		tvEmpty.setText(getResources().getString(R.string.text_not_favorite));
		mCursorAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Queries every favourite with the default projection, selection and order, and holds the
	 * application context rather than the activity.
	 */
	static class MyCursorLoader extends CursorLoader {

		Context mContext;
		Bundle mBundle;
		private String mFilter;

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
			mContext = context.getApplicationContext();
			mBundle = bundle;

		}

		@Override
		public Cursor loadInBackground() {
			return mContext.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null, null, null, null);
		}

	}

	/**
	 * The two-argument CursorAdapter constructor turns on auto-requery; mContext is the activity
	 * passed in and is used to start the share chooser.
	 */
	static class SmsCursorAdapter extends CursorAdapter {

		private LayoutInflater mInflater;
		Context mContext;

		public SmsCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor);
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Caches a row's views and its current database id, filled in newView and refreshed in
		 * bindView.
		 */
		static class ViewHolder {
			TextView tvTextSms;
			ImageView bDelete;
			ImageView bCopy;
			ImageView bShare;
			long _id;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.list_favorite_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.bDelete = (ImageView) view.findViewById(R.id.deleteFavorite);
			holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
			holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
			holder.tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(final View view, final Context context, Cursor cursor) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("name")));
			// Set on every bind because recycled views move between rows; the delete handler reads
			// it at click time, so it targets the row now shown.
			holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
			// One listener is created per bind and dispatches on the clicked view's id; it
			// captures this holder, so it reads the text and id when the click happens.
			View.OnClickListener onClMenuItem = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ButtonCopy:
						// Copies the shown text with the android.text ClipboardManager, then
						// confirms with a short toast.
						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(holder.tvTextSms.getText().toString());
						Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
						break;
					case R.id.ButtonShare:
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.putExtra(Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
						emailIntent.setType("text/plain");

						mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.text_send)));
						break;
					case R.id.deleteFavorite:
						// Appends the row id to the favourites URI, for example id 7 becomes a
						// trailing /7, so the delete targets that single row.
						Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, holder._id);
						mContext.getContentResolver().delete(uri, null, null);
						break;
					default:
						break;
					}
				}
			};
			holder.bDelete.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
		}
	}
}
