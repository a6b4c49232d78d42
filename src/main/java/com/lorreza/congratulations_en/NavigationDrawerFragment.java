/*
 * Holds the drawer list and the toolbar toggle. onAttach takes the host as the callback,
 * onCreateView builds the list, and a row click, or the first selection in onActivityCreated,
 * checks the row, closes the drawer and passes the position on. mDrawerLayout and mDrawerToggle
 * are set only in setUp, so the host must call setUp before any method that uses them runs,
 * including the selection in onActivityCreated.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The drawer: rows from Constants.DRAWNER_TEXT_LIST and DRAWNER_IMAGE_LIST. A row click closes the
 * drawer and hands its position to the host, which must implement NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the host lacks the callbacks, so a
		// wrong host fails at once rather than on the first click.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the activity after detach.
		mCallbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// The text and image arrays are read by index, so a drawer position is an index into them,
		// and the host's handling of each position must follow their order.
		mDrawerListView.setAdapter(new MyListAdapter(getActivity(), Constants.DRAWNER_TEXT_LIST,
				Constants.DRAWNER_IMAGE_LIST));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fresh start opens the categories. After recreation the restored back stack stays.
		if (savedInstanceState == null) {
			// Goes through selectItem, so this needs the host attached and setUp already called.
			selectItem(0);
		}
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		// Ties the toolbar's navigation button to the drawer. The open and close overrides
		// invalidate the options menu, so the host rebuilds its menu for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Brings the indicator in line with the drawer's current state, for instance a drawer
		// restored open after recreation.
		mDrawerToggle.syncState();
	}

	private void selectItem(int position) {
		// Checks the row, closes the drawer, then notifies the host, so the host's handling runs
		// with the drawer already closing.
		mDrawerListView.setItemChecked(position, true);
		closeDrawer();
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	public void setMyDrawerIndicatorEnabled(boolean enabled) {
		// BrowseTest expects the indicator off while a sub-list is stacked and on again at the top
		// level.
		mDrawerToggle.setDrawerIndicatorEnabled(enabled);
	}

	public boolean isDrawerOpen() {
		// Asks about the container view given to setUp, not about a gravity.
		return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	public ActionBarDrawerToggle getActionBarDrawerToggle() {
		return mDrawerToggle;
	}
}
