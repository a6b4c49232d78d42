/*
 * Shows the user's own texts one per page, with a page counter in the toolbar subtitle, copy and
 * share buttons, a delete menu action and a banner ad. A single cursor over all rows feeds the
 * pager adapter, the page listener and the delete handler. It is moved to the needed row before
 * each row read, and after a delete it is replaced along with the adapter. The starting page comes
 * from the position extra of the launching intent.
 */
package com.lorreza.congratulations_en;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Pager over every row of MY_CONTENT_URI. Copy, share and delete act on the row of the current
 * page, tracked in currentItemId and currentItemName.
 */
@SuppressLint("NewApi")
public class MySmsPagerActivity extends ActionBarActivity {

	/**
	 * Shared by the adapter, the page listener and the delete handler; closed in onDestroy and
	 * before each requery.
	 */
	private Cursor smsPageCursor;
	private ViewPager mViewPager;
	private SharedPreferences settingsBookmarks;
	/**
	 * _id of the page on screen, used by the delete action.
	 */
	private long currentItemId;
	private Toolbar toolbar;
	/**
	 * Text of the page on screen, read from the name column and used by copy and share.
	 */
	private String currentItemName;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a query that returned null.
		if (smsPageCursor != null) {
			smsPageCursor.close();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_my);
		// находим наш новый тулбар , сетим его и делаем кнопку назад активной
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		final ImageView btCopy = (ImageView) findViewById(R.id.ButtonCopy);
		final ImageView btShare = (ImageView) findViewById(R.id.ButtonShare);
		smsPageCursor = getContentResolver().query(
				FavoriteCongratulationsProvider.MY_CONTENT_URI, null, null,
				null, null);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
			public int getCount() {
				// The count is read from the field on each call, so it follows whichever cursor is
				// current.
				return smsPageCursor.getCount();
			}

			@Override
			public Fragment getItem(int pos) {
				// Moves the shared cursor to pos before reading _id, which the page fragment
				// receives together with its position.
				smsPageCursor.moveToPosition(pos);
				return MySmsPageFragment.newInstance(smsPageCursor
						.getLong(smsPageCursor
								.getColumnIndex("_id")),
						pos);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int pos, float posOffset,
					int posOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {

				// The subtitle is a 1-based counter: with 5 rows and pos 2 it reads "3" +
				// text_from + "5".
				MySmsPagerActivity
						.this
						.getSupportActionBar()
						.setSubtitle(
								pos
										+ 1
										+ getResources().getString(
												R.string.text_from)
										+ smsPageCursor.getCount());
				// Caches the selected row's id and text for the delete action and the copy and
				// share buttons.
				smsPageCursor.moveToPosition(pos);
				currentItemId = smsPageCursor
						.getLong(smsPageCursor
								.getColumnIndex("_id"));
				currentItemName = smsPageCursor
						.getString(smsPageCursor
								.getColumnIndex("name"));

			}
		});
		// The start position defaults to 0 when the extra is absent. The subtitle and cached row
		// are set here directly rather than left to onPageSelected.
		mViewPager.setCurrentItem(getIntent().getIntExtra(
				"com.lorreza.congratulations_en.position", 0));
		getSupportActionBar().setTitle(
				getResources().getString(R.string.text_mysms));
		getSupportActionBar()
				.setSubtitle(
						""
								+ (getIntent().getIntExtra(
										"com.lorreza.congratulations_en.position", 0) + 1)
								+ getResources().getString(R.string.text_from)
								+ smsPageCursor.getCount());
		smsPageCursor.moveToPosition(getIntent().getIntExtra(
				"com.lorreza.congratulations_en.position", 0));
		currentItemId = smsPageCursor.getLong(smsPageCursor
				.getColumnIndex("_id"));
		currentItemName = smsPageCursor.getString(smsPageCursor
				.getColumnIndex("name"));

		View.OnClickListener onClMenuItem = new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ButtonCopy:
					// Uses the older android.text.ClipboardManager, which takes plain text through
					// setText; the deprecation warning is suppressed for it.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(currentItemName);
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
					break;
				case R.id.ButtonShare:
					// Sends the current text as plain text through a chooser titled with
					// text_send.
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_TEXT, currentItemName);
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent,
							getResources().getString(R.string.text_send)));
					break;
				}

			}

		};
		btCopy.setOnClickListener(onClMenuItem); // стартует после нажатия на
													// кнопку копировать
		btShare.setOnClickListener(onClMenuItem); // стартует после нажатия на
													// кнопку поделиться

		final AdView adView = (AdView) findViewById(R.id.adView);
		// As on the main screen, the banner is shown only after it loads and is removed from
		// layout if loading fails.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_sms_add_edit, menu);

		// The save action from the shared add/edit menu is dropped, and the other inflated items
		// are kept.
		menu.removeItem(R.id.action_save_mysms);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Deletes the row on screen, then requeries and installs a new adapter so the page count
		// and pages come from the new cursor.
		case R.id.action_delete_mysms:
			Uri uri = ContentUris.withAppendedId(
					FavoriteCongratulationsProvider.MY_CONTENT_URI,
					currentItemId);
			getContentResolver().delete(uri, null, null);
			smsPageCursor.close();
			smsPageCursor = getContentResolver().query(
					FavoriteCongratulationsProvider.MY_CONTENT_URI, null, null,
					null, null);
			FragmentManager fm = getSupportFragmentManager();
			int positionId = mViewPager.getCurrentItem();

			mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
				public int getCount() {
					return smsPageCursor.getCount();
				}

				@Override
				public Fragment getItem(int pos) {
					smsPageCursor.moveToPosition(pos);
					return MySmsPageFragment.newInstance(
							smsPageCursor.getLong(smsPageCursor
									.getColumnIndex("_id")),
							pos);
				}
			});

			// The same index is kept when possible. If the deleted row was the last page, the
			// index is clamped: with 5 rows on position 4 the new count is 4, so positionId
			// becomes 3. With no rows left, onBackPressed leaves the screen.
			if (smsPageCursor.getCount() != 0) {
				if (positionId == smsPageCursor.getCount())
					positionId = positionId - 1;
				mViewPager.setCurrentItem(positionId);
				smsPageCursor.moveToPosition(positionId);
				currentItemId = smsPageCursor
						.getLong(smsPageCursor
								.getColumnIndex("_id"));
				currentItemName = smsPageCursor
						.getString(smsPageCursor
								.getColumnIndex("name"));
				getSupportActionBar().setTitle(
						getResources().getString(R.string.text_mysms));
				getSupportActionBar()
						.setSubtitle(
								(positionId + 1)
										+ getResources().getString(
												R.string.text_from)
										+ smsPageCursor.getCount());
			} else
				onBackPressed();
			break;
		}

		// Every item, handled here or not, still goes to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

}
