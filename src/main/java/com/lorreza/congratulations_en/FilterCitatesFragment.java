/*
 * Dialog that lets the user pick one of three sort orders for either the main or the sub category
 * list, and stores the choice in the "my_settings" preferences. newInstance records which list is
 * meant. onCreateDialog reads the stored index for that list to preselect a row, and the apply
 * button writes both the index and its matching sort clause. The target fragment is told through
 * onActivityResult: RESULT_OK when the choice changed, RESULT_CANCELED when it did not, with no
 * data Intent in either case.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FilterCitatesFragment extends DialogFragment {
	private static final String MY_SETTINGS = "my_settings";
	/**
	 * Each list keeps an index key, which preselects a row, and a string key that holds the
	 * matching sort clause.
	 */
	private static final String MY_SETTINGS_MAIN_SORT_ID = "main_sort_id";
	private static final String MY_SETTINGS_SUB_SORT_ID = "sub_sort_id";
	private static final String MY_SETTINGS_MAIN_SORT = "main_sort";
	private static final String MY_SETTINGS_SUB_SORT = "sub_sort";

	private static final String ARG_MAIN_CATEGORY = "com.lorreza.congratulations_en.main_category";
	private int sortID;
	/**
	 * Indexed like the sortParam labels in onCreateDialog: index 0 stores null, index 1 stores
	 * "name asc" and index 2 stores "name desc".
	 */
	private String[] sortParamCursor = new String[] { null, "name asc", "name desc" };

	/**
	 * Does nothing when no target fragment was set.
	 */
	private void sendResult(int resultCode) {
		if (getTargetFragment() == null) {
			return;
		}
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);

	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.filter_citates_list, null);
		String[] sortParam = { getResources().getString(R.string.text_sort_def),
				getResources().getString(R.string.text_sort_a_z), getResources().getString(R.string.text_sort_z_a) };
		final SharedPreferences mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
		// A missing flag counts as the main list.
		if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true)) {
			sortID = mSettings.getInt(MY_SETTINGS_MAIN_SORT_ID, 0);

		} else {
			sortID = mSettings.getInt(MY_SETTINGS_SUB_SORT_ID, 0);

		}
		final ListView filtrListView = (ListView) v.findViewById(R.id.filtrList);
		filtrListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.filtr_list_item,
				sortParam);
		filtrListView.setAdapter(arrayAdapter);
		// Preselects the stored index, which is 0 when nothing has been stored yet.
		filtrListView.setItemChecked(sortID, true);

		return new AlertDialog.Builder(getActivity()).setView(v).setTitle(getResources().getString(R.string.text_sort))
				.setPositiveButton(getResources().getString(R.string.text_apply), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Re-applying the choice already stored writes nothing and reports
						// RESULT_CANCELED. If 0 is stored and the user picks index 2, then index 2
						// and "name desc" are written and RESULT_OK is sent.
						if (sortID == filtrListView.getCheckedItemPosition()) {
							sendResult(Activity.RESULT_CANCELED);
						} else {
							if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true)) {
								SharedPreferences.Editor e1 = mSettings.edit();
								e1.putInt(MY_SETTINGS_MAIN_SORT_ID, filtrListView.getCheckedItemPosition());
								e1.putString(MY_SETTINGS_MAIN_SORT, sortParamCursor[filtrListView.getCheckedItemPosition()]);
								// commit writes synchronously, so the values are stored before the
								// target is notified.
								e1.commit();

							} else {

								SharedPreferences.Editor e1 = mSettings.edit();
								e1.putInt(MY_SETTINGS_SUB_SORT_ID, filtrListView.getCheckedItemPosition());
								e1.putString(MY_SETTINGS_SUB_SORT, sortParamCursor[filtrListView.getCheckedItemPosition()]);
								e1.commit();
							}

							sendResult(Activity.RESULT_OK);
						}

					}
				}).create();

	}

	public static FilterCitatesFragment newInstance(boolean mainCategory) {

		FilterCitatesFragment fragment = new FilterCitatesFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);

		fragment.setArguments(args);

		return fragment;
	}
}
