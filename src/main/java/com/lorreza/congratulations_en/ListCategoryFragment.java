/*
 * Shows a list of categories from CongratulationsProvider, in one of two modes chosen by the
 * ARG_MAIN_CATEGORY flag: the top-level categories (subid 0), or the children of the category
 * whose id arrives in the arguments. onCreate reads the saved sort key for the current mode from
 * shared preferences, runs the query through MyCursorLoader and gives the cursor to
 * CategoryCursorAdapter. That adapter draws each row with a rotating coloured badge and the name's
 * initial. The sort menu opens a dialog targeted back at this fragment, and an OK result makes
 * onActivityResult re-read the key and swap in a freshly sorted cursor. Row clicks go to the host
 * activity, which must implement Callbacks and also be a MainActivity.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListCategoryFragment extends ListFragment {

	/**
	 * Argument key for the section number, stored only by the int overload of newInstance.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Argument key for the parent category id, stored only by the long overload; in sub-category
	 * mode it selects both the title row and the children listed.
	 */
	private static final String ARG_CATEGORY_ID = "com.lorreza.congratulations_en._id";

	/**
	 * Argument key for the list mode; every reader defaults it to true, so a bundle without it is
	 * treated as the top-level list.
	 */
	private static final String ARG_MAIN_CATEGORY = "com.lorreza.congratulations_en.main_category";

	/**
	 * Host activity, set in onAttach and cleared in onDetach; it is valid only while the fragment
	 * is attached.
	 */
	private Callbacks mCallbacks;

	/**
	 * Private preferences file; the two keys below keep separate sort orders for the top-level
	 * list and the sub-category list, and are read again after the filter dialog returns.
	 */
	private static final String MY_SETTINGS = "my_settings";
	private static final String MY_SETTINGS_MAIN_SORT = "main_sort";
	private static final String MY_SETTINGS_SUB_SORT = "sub_sort";

	private CategoryCursorAdapter mCursorAdapter;
	/**
	 * Kept for the fragment's life so onActivityResult can reuse it with a new sort order; it is
	 * queried directly rather than through a LoaderManager.
	 */
	private MyCursorLoader mMyCursorLoader;
        
        private SharedPreferences mSettings;
        /**
         * Sort order for the current mode, null when no preference is stored; it is passed as the
         * query's sortOrder argument.
         */
        private String sortParam;
	
	/**
	 * Request code that ties the filter dialog's result to onActivityResult.
	 */
	private int REQUEST_FILTER = 1;

	/**
	 * Implemented by the host activity; onItemClickListMainCategory receives categories that have
	 * children, and onItemClickListCategory receives categories without children.
	 */
	public static interface Callbacks {
		public void onItemClickListCategory(long _id, String categoryName, String categoryText);
                
		public void onItemClickListMainCategory(long _id);
	}

	public ListCategoryFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Top-level mode titles the screen by section number; sub-category mode looks up the
		// parent row by id and uses its name column as the title.
		if(getArguments().getBoolean(ARG_MAIN_CATEGORY, true)) {
		
			((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
		else {
			// The row for this id must exist, because the result of moveToFirst is not checked
			// before name is read.
			Cursor cursor = getActivity().getContentResolver().query(
					Uri.parse(CongratulationsProvider.CATEGORIES_CONTENT_URI + "/" + getArguments().getLong(ARG_CATEGORY_ID)),
					null, null, null, null);
			cursor.moveToFirst();
			((MainActivity) getActivity()).onSectionAttached(cursor.getString(cursor.getColumnIndex("name")));
			cursor.close();
			((MainActivity) getActivity()).restoreActionBar();
		}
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

	/**
	 * Builds a sub-category list for the category with this _id; mainCategory must be false, or
	 * the id is ignored. A call with an int literal resolves to the other overload.
	 */
	public static ListCategoryFragment newInstance(long _id, boolean mainCategory) {
		ListCategoryFragment fragment = new ListCategoryFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CATEGORY_ID, _id);
		args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
		fragment.setArguments(args);
		return fragment;

	}

	/**
	 * Builds a list keyed by section number; with mainCategory true it shows the categories whose
	 * subid is 0.
	 */
	public static ListCategoryFragment newInstance(int sectionNumber, boolean mainCategory) {
		ListCategoryFragment fragment = new ListCategoryFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked for this fragment.
		setHasOptionsMenu(true);
                mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
		if(getArguments().getBoolean(ARG_MAIN_CATEGORY, true)){
			sortParam = mSettings.getString(MY_SETTINGS_MAIN_SORT, null);
		}
		else {
			sortParam = mSettings.getString(MY_SETTINGS_SUB_SORT, null);
		}

		// The sort order is set before the first query, and loadInBackground is called directly,
		// so the adapter is built with a cursor that is already filled.
		mMyCursorLoader = new MyCursorLoader(getActivity(), getArguments());
                mMyCursorLoader.setSortOrder(sortParam);
                mCursorAdapter = new CategoryCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground());
		setListAdapter(mCursorAdapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.category_fragment_list, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_category_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		    case R.id.action_share:
			// Shares app_name as the subject and the myAplication string as plain text through the
			// system chooser.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
			emailIntent.setType("text/plain");

			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
			break;
                    case R.id.action_sort:
                        // The dialog receives the list mode so it works on the matching sort key.
                        // Its result returns through onActivityResult under REQUEST_FILTER.
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FilterCitatesFragment dialog = FilterCitatesFragment.newInstance(
                                                    getArguments().getBoolean(ARG_MAIN_CATEGORY, true));
                        dialog.setTargetFragment(ListCategoryFragment.this, REQUEST_FILTER); 
                        dialog.show(fm, "filter");
                        // falls through to the default handling

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A category counts as a main category when any row names it as its parent through subid.
		// For example, clicking id 5 when rows with subid = 5 exist opens its children; otherwise
		// the row's visible text is passed as both name and text.
		Cursor mCursor = getActivity()
				.getContentResolver()
				.query(CongratulationsProvider.CATEGORIES_CONTENT_URI, null, "subid = " + id,
						null, null);

		if (mCursor.getCount() > 0) {
			mCursor.close();
			mCallbacks.onItemClickListMainCategory(id);
		} else {
			mCursor.close();
			TextView tvTextList = (TextView) v.findViewById(R.id.tvTextList);
			mCallbacks.onItemClickListCategory(id, tvTextList.getText().toString(), tvTextList.getText().toString());
	}

	}
        
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Re-reads the key for this list mode, then queries again with the new order and puts
            // the result into the adapter, which closes the old cursor.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILTER) {
                if(getArguments().getBoolean(ARG_MAIN_CATEGORY, true)){
                    sortParam = mSettings.getString(MY_SETTINGS_MAIN_SORT, null);
                }
                else {
                    sortParam = mSettings.getString(MY_SETTINGS_SUB_SORT, null);
                }
                mMyCursorLoader.setSortOrder(sortParam);
                mCursorAdapter.changeCursor(mMyCursorLoader.loadInBackground());
            }
	}

	/**
	 * Builds the category query from the fragment's arguments; the sort order comes from
	 * CursorLoader's own setSortOrder and is read back with getSortOrder.
	 */
	static class MyCursorLoader extends CursorLoader {

		Context mContext;
		Bundle mBundle;
                private String mSort;

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
			mContext = context;
			mBundle = bundle;

		}
                
                public void setSort(String sort){
                    mSort = sort;
                }

		@Override
		public Cursor loadInBackground() {
			// Top-level mode selects rows with subid 0; sub-category mode selects rows whose subid
			// equals the stored category id, for example subid = 5.
			return (mBundle.getBoolean(ARG_MAIN_CATEGORY, true)) ? mContext.getContentResolver().query(
					CongratulationsProvider.CATEGORIES_CONTENT_URI, null, "subid = 0", null, getSortOrder())
					: mContext.getContentResolver().query(
					CongratulationsProvider.CATEGORIES_CONTENT_URI, null, "subid = "
							+ mBundle.getLong(ARG_CATEGORY_ID), null, getSortOrder());
		}

	}

	/**
	 * Uses flags 0, so the adapter neither auto-requeries nor observes content changes; new data
	 * arrives only through changeCursor.
	 */
	private static class CategoryCursorAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		public CategoryCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor, 0);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Caches the row's views once in newView, so bindView avoids repeated findViewById calls
		 * on recycled rows.
		 */
		private static class ViewHolder {
			RelativeLayout tvRelativeChangeColor;
			TextView content;
			TextView tvTextAuthor;

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.category_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.tvRelativeChangeColor = (RelativeLayout) view.findViewById(R.id.tvRelativeList);
			holder.content = (TextView) view.findViewById(R.id.tvTextList);
			holder.tvTextAuthor = (TextView) view.findViewById(R.id.tvTextAuthor);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// The badge background cycles through ten drawables by position modulo 10: position 13
			// gives 3 and shape_oval_e06055, while positions 0, 10 and 20 fall to
			// shape_oval_ff6e40.
			int positionCursor = cursor.getPosition() % 10;
			if (positionCursor == 1) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_00c853);
			} else if (positionCursor == 2) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_9e9e9e);
			} else if (positionCursor == 3) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_e06055);
			} else if (positionCursor == 4) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_00bfa5);
			} else if (positionCursor == 5) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_b388ff);
			} else if (positionCursor == 6) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_fcd366);
			} else if (positionCursor == 7) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_9575cd);
			} else if (positionCursor == 8) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_f06292);
			} else if (positionCursor == 9) {
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_b5e0ff);
			} else
				holder.tvRelativeChangeColor.setBackgroundResource(R.drawable.shape_oval_ff6e40);

			holder.content.setText(cursor.getString(cursor.getColumnIndex("name")));
			// The badge letter is the first character of name in upper case, so name must not be
			// empty.
			holder.tvTextAuthor.setText(cursor.getString(cursor.getColumnIndex("name"))
					.subSequence(0, 1).toString().toUpperCase());

		}
	}

}
