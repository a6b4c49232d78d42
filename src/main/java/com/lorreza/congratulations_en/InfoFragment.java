/*
 * Fragment showing an about screen with two buttons, each opening a URI taken from a string
 * resource through an ACTION_VIEW intent. Each time it starts, it reports its section number to
 * the host MainActivity and has that activity restore its action bar.
 */
package com.lorreza.congratulations_en;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class InfoFragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * The host must be MainActivity, or these casts throw ClassCastException.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		((MainActivity) getActivity()).restoreActionBar();

	}

	/**
	 * The section number travels in the arguments, so it is still available when the fragment is
	 * recreated.
	 */
	public static InfoFragment newInstance(int sectionNumber) {
		InfoFragment fragment = new InfoFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * The instance is kept across configuration changes, and the fragment takes part in the
	 * options menu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setRetainInstance(true);
	

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.info_about, parent, false);
		Button developer = (Button) v.findViewById(R.id.ButtonDev);
		developer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any app that handles ACTION_VIEW for this URI can open it; if none does,
				// startActivity throws ActivityNotFoundException.
				Uri address = Uri.parse(getResources().getString(R.string.myAplications));
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});
		//paid version
		
		Button paidApplication = (Button) v.findViewById(R.id.ButtonPaid);
		paidApplication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri address = Uri.parse(getResources().getString(R.string.myAplication_Paid));
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});

		return v;
	}
}
