/*
 * Hosts the app's main screen: a navigation drawer, a fragment container, a banner ad and a
 * full-screen interstitial ad. Drawer selections first clear the back stack, then may replace the
 * container's fragment or launch another activity. List callbacks from the fragments either push a
 * deeper list onto the back stack or open a pager activity, passing the chosen row's ids as intent
 * extras. The toolbar's navigation button is shared: it shows the drawer icon when the back stack
 * is empty and a back arrow otherwise, and a back stack listener keeps it in step. The toolbar
 * title is held in mTitle, set by the onSectionAttached overloads and applied by restoreActionBar.
 */
package com.lorreza.congratulations_en;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends ActionBarActivity
		implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		ListCategoryFragment.Callbacks, ListSMSFragment.Callbacks,
		ListFavoriteSMSFragment.Callbacks, ListMySMSFragment.Callbacks {

	private Toolbar toolbar;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Title applied to the toolbar by restoreActionBar; replaced whenever an onSectionAttached
	 * overload runs.
	 */
	private CharSequence mTitle;
	/**
	 * Full-screen ad requested once in onCreate and shown as soon as it finishes loading.
	 */
	private InterstitialAd interstitial;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// создаю и запускаю рекламу "интерсшэл"
		interstitial = new InterstitialAd(getApplicationContext());
		interstitial.setAdUnitId(getResources().getString(R.string.adUnitIdFull));
		// The emulator is registered as a test device, so requests made from it receive test ads.
		AdRequest adRequestFull = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequestFull);

		// прослушиваю событие загрузки рекламы, если загрузилась то запускаю ее;
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// isLoaded is checked again before show, so show is only called on an ad that is
				// ready.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		});
		// находим наш новый тулбар , сетим его и делаем кнопку назад активной
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// mTitle is taken from the activity title only on a fresh start; on recreation the new
		// instance keeps it null until an onSectionAttached overload sets it.
		if (savedInstanceState == null) {
			mTitle = getTitle();
		}
		// эти фишки нужны для регулировки значка для Navigation Drawer
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
		// The toolbar icon follows the back stack depth on every change: any entry (count > 0)
		// turns the drawer indicator off and shows a back arrow, and an empty stack turns the
		// drawer indicator back on.
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
						Log.i("onBackStackChanged",
								""
										+ getSupportFragmentManager()
												.getBackStackEntryCount());
						if (getSupportFragmentManager()
								.getBackStackEntryCount() > 0) {
							mNavigationDrawerFragment
									.setMyDrawerIndicatorEnabled(false);
							getSupportActionBar().setHomeAsUpIndicator(
									R.drawable.ic_ab_back_mtrl_am_alpha);
						} else {
							mNavigationDrawerFragment
									.setMyDrawerIndicatorEnabled(true);
						}
					}
				});
		// The navigation button acts in priority order: it closes an open drawer, else pops one
		// back stack entry, else opens the drawer at the top level. syncState then redraws the
		// toggle icon to match.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNavigationDrawerFragment.isDrawerOpen()) {
					mNavigationDrawerFragment.closeDrawer();
				} else {
					if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						getSupportFragmentManager().popBackStack();
					} else {
						mNavigationDrawerFragment.openDrawer();
					}
				}
				mNavigationDrawerFragment.getActionBarDrawerToggle()
						.syncState();
			}
		});
		// On recreation the back arrow is set here from the current back stack count instead of
		// waiting for the listener to fire.
		if (savedInstanceState != null) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				mNavigationDrawerFragment.setMyDrawerIndicatorEnabled(false);
				getSupportActionBar().setHomeAsUpIndicator(
						R.drawable.ic_ab_back_mtrl_am_alpha);
			}
		}

		// The banner is made visible only after a successful load and is removed from layout
		// (GONE) when loading fails.
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The back stack is popped first, so a drawer choice starts from the top level. Positions 0,
	 * 1, 2 and 6 replace the container without adding to the back stack, 3 opens the saved
	 * bookmark, and 5 and 7 open URIs from string resources with ACTION_VIEW. Position 4 or any
	 * other value does nothing. Fragments receive position + 1, so position 0 becomes section 1.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {

		// обчищаю весь bsackstack
		int backStackEntryCount = getSupportFragmentManager()
				.getBackStackEntryCount();
		// The count is read once before the loop, so exactly that many pops are requested.
		for (int i = 0; i < backStackEntryCount; i++) {

			getSupportFragmentManager().popBackStack();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (position) {
		// Opens the category list with the flag true; onItemClickListMainCategory opens the same
		// fragment type with false.
		case 0:
			fragmentManager
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(
							R.id.container,
							ListCategoryFragment.newInstance(position + 1, true))
					.commit();
			break;
		case 1:
			fragmentManager
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.container,
							ListFavoriteSMSFragment.newInstance(position + 1))
					.commit();
			break;

		case 2:
			fragmentManager
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.container,
							ListMySMSFragment.newInstance(position + 1))
					.commit();
			break;
		case 3:
			Intent i = new Intent(MainActivity.this, SmsPagerActivity.class);
			SharedPreferences settingsBookmarks = getSharedPreferences(
					"bookmarks", MODE_PRIVATE);
			// A stored _id of 0 means no bookmark is saved, because 0 is also the default when the
			// key is missing, and only a toast is shown. Otherwise the saved id, sid, position and
			// category names are passed under the same extra keys that onItemClickListSms uses.
			if (settingsBookmarks.getLong("com.lorreza.congratulations_en._id", 0) != 0) {
				i.putExtra("com.lorreza.congratulations_en._id",
						settingsBookmarks.getLong("com.lorreza.congratulations_en._id", 0));
				i.putExtra("com.lorreza.congratulations_en.sid",
						settingsBookmarks.getLong("com.lorreza.congratulations_en.sid", 0));
				i.putExtra(
						"com.lorreza.congratulations_en.position",
						settingsBookmarks.getInt("com.lorreza.congratulations_en.position",
								0));
				i.putExtra(
						"com.lorreza.congratulations_en.main_category_name",
						settingsBookmarks.getString(
								"com.lorreza.congratulations_en.main_category_name", ""));
				i.putExtra(
						"com.lorreza.congratulations_en.sub_category_name",
						settingsBookmarks.getString(
								"com.lorreza.congratulations_en.sub_category_name", ""));
				startActivity(i);
			} else
				Toast.makeText(
						MainActivity.this,
						getResources().getString(
								R.string.text_bookmark_not_installed),
						Toast.LENGTH_SHORT).show();
			break;
		case 5:
			// здесь вызов интентов для Google play и т.п
			Uri addressMyApplication = Uri.parse(getResources().getString(
					R.string.myAplication));
			Intent surfMyApplication = new Intent(Intent.ACTION_VIEW,
					addressMyApplication);
			startActivity(surfMyApplication);
			break;
		case 6:
			fragmentManager
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.container,
							InfoFragment.newInstance(position + 1)).commit();
			break;
		case 7:
			Uri addressMyApplications = Uri.parse(getResources().getString(
					R.string.myAplications));
			Intent surfMyApplications = new Intent(Intent.ACTION_VIEW,
					addressMyApplications);
			startActivity(surfMyApplications);
			break;
		}
	}

	/**
	 * Maps 1-based section numbers to DRAWNER_TEXT_LIST entries at number - 1, so 3 picks index 2.
	 * Only 1, 2, 3 and 7 are handled, and any other number leaves mTitle unchanged.
	 */
	public void onSectionAttached(int number) {

		switch (number) {
		case 1:
			mTitle = Constants.DRAWNER_TEXT_LIST[number - 1];
			break;
		case 2:
			mTitle = Constants.DRAWNER_TEXT_LIST[number - 1];
			break;
		case 3:
			mTitle = Constants.DRAWNER_TEXT_LIST[number - 1];
			break;
		case 7:
			mTitle = Constants.DRAWNER_TEXT_LIST[number - 1];
			break;
		}

	}

	// под каждый фрагмент задаю title и subTitle для тулбара
	@SuppressLint("NewApi")
	public void onSectionAttached(String title) {
		mTitle = title;
		// Clears any subtitle left over from a previous section that set one.
		getSupportActionBar().setSubtitle(null);
	}

	@SuppressLint("NewApi")
	public void onSectionAttached(String title, String subTitle) {
		getSupportActionBar().setSubtitle(subTitle);
		mTitle = title;
	}

	/**
	 * Applies mTitle to the support action bar in standard navigation mode; mTitle can still be
	 * null after recreation, as set up in onCreate.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	/**
	 * While the drawer is closed, the section title is restored and true is returned without
	 * calling the superclass. While it is open, the superclass result is returned and the title is
	 * left as it is.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Logs the remaining back stack count after the default handling pops an entry or finishes
		// the activity.
		super.onBackPressed();
		Log.i("onBackPressed", ""
				+ getSupportFragmentManager().getBackStackEntryCount());
	}

	/**
	 * Pushes the SMS list for the chosen subcategory onto the back stack, so Back returns to the
	 * category list and the back stack listener switches the toolbar to the back arrow.
	 */
	@Override
	public void onItemClickListCategory(long id, String mainCategoryName,
			String subCategoryName) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment newDetail = ListSMSFragment.newInstance(id, mainCategoryName,
				subCategoryName);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.container, newDetail);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Opens a nested category list for the given id with the flag false, also added to the back
	 * stack.
	 */
	@Override
	public void onItemClickListMainCategory(long id) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment newDetail = ListCategoryFragment.newInstance(id, false);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.container, newDetail);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Starts SmsPagerActivity with the row ids, list position and category names as extras under
	 * the package-prefixed keys.
	 */
	@Override
	public void onItemClickListSms(long id, long sid, int position,
			String mainCategoryName, String subCategoryName) {
		Intent i = new Intent(MainActivity.this, SmsPagerActivity.class);
		i.putExtra("com.lorreza.congratulations_en._id", id);
		i.putExtra("com.lorreza.congratulations_en.sid", sid);
		i.putExtra("com.lorreza.congratulations_en.position", position);
		i.putExtra("com.lorreza.congratulations_en.main_category_name", mainCategoryName);
		i.putExtra("com.lorreza.congratulations_en.sub_category_name", subCategoryName);
		startActivity(i);

	}

	/**
	 * The favorite and own-text pagers receive only the row id and the list position.
	 */
	@Override
	public void onItemClickListFavoriteSms(long id, int position) {
		Intent i = new Intent(MainActivity.this, FavoriteSmsPagerActivity.class);
		i.putExtra("com.lorreza.congratulations_en._id", id);
		i.putExtra("com.lorreza.congratulations_en.position", position);
		startActivity(i);

	}

	@Override
	public void onItemClickListMySms(long id, int position) {
		Intent i = new Intent(MainActivity.this, MySmsPagerActivity.class);
		i.putExtra("com.lorreza.congratulations_en._id", id);
		i.putExtra("com.lorreza.congratulations_en.position", position);
		startActivity(i);

	}

}
