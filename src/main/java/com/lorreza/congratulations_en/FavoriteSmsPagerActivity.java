/*
 * Shows the favorite entries from FavoriteCongratulationsProvider as swipeable pages, one
 * FavoriteSmsPageFragment per cursor position, and acts on the page that is on screen. The shared
 * smsPageCursor backs both the pager adapter and the fields currentItemId and currentItemName,
 * which the page-selection listener keeps in step with the visible position. Copy and share read
 * currentItemName. The delete menu action removes the row by currentItemId, then closes and
 * requeries the cursor, rebuilds the adapter, and either moves to a valid position or leaves when
 * no rows remain. An ad banner is requested at creation and is made visible once it loads.
 */
package com.lorreza.congratulations_en;

import android.content.ContentUris;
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

public class FavoriteSmsPagerActivity extends ActionBarActivity {
	private ViewPager mViewPager;
	/**
	 * Row id of the page on screen; delete appends it to the provider URI.
	 */
	private long currentItemId;
	/**
	 * Holds every favorite row and is replaced by a fresh query after each delete. The adapters
	 * read this field at call time, so they follow the replacement.
	 */
	private Cursor smsPageCursor;
	/**
	 * Value of the "name" column for the page on screen; this is the text that is copied and
	 * shared.
	 */
	private String currentItemName;
	private Toolbar toolbar;
	private SharedPreferences settingsBookmarks;
	/**
	 * Only the cursor currently held in smsPageCursor is closed here. Each delete closes that
	 * field's cursor and replaces it with a new query.
	 */
	@Override 
protected void onDestroy() { 
	super.onDestroy();
	if(smsPageCursor!=null){
		smsPageCursor.close();
	}
} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_my);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

		}

		final ImageView btCopy = (ImageView) findViewById(R.id.ButtonCopy);
		final ImageView btShare = (ImageView) findViewById(R.id.ButtonShare);
		// A query with no projection, selection or sort returns all rows and columns in the
		// provider's default order, so page positions are cursor positions.
		smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null,
				null, null, null);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		// getItem moves the shared cursor to pos and passes that row's _id, along with pos, to the
		// fragment.
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
			@Override
			public int getCount() {
				return smsPageCursor.getCount();

			}

			@Override
			public Fragment getItem(int pos) {
				smsPageCursor.moveToPosition(pos);
				return FavoriteSmsPageFragment.newInstance(
						smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
			}

		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			
			}

			@Override
			public void onPageSelected(int pos) {
				// The subtitle reads as position out of count. For example, page index 2 of 5 rows
				// gives "3", then text_from, then "5".
				getSupportActionBar().setSubtitle(
						(pos + 1) + getResources().getString(R.string.text_from) + smsPageCursor.getCount());
				// Moving the shared cursor changes where it sits for every other reader, which is
				// why each reader positions it before reading.
				smsPageCursor.moveToPosition(pos);
				currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
				currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The start position comes from the launching intent and defaults to 0. It must be below
		// the row count, or moveToPosition below fails and the column reads throw.
		mViewPager.setCurrentItem(getIntent().getIntExtra("com.lorreza.congratulations_en.position", 0));
		getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
		// Title, subtitle and the current-item fields are set directly because the selection
		// listener reports only changes of page, so opening at position 0 would leave them unset.
		getSupportActionBar().setSubtitle(
				(getIntent().getIntExtra("com.lorreza.congratulations_en.position", 0) + 1)
						+ getResources().getString(R.string.text_from) + smsPageCursor.getCount());
		smsPageCursor.moveToPosition(getIntent().getIntExtra("com.lorreza.congratulations_en.position", 0));
		currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
		currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));
		// Shared click handler that dispatches on the view id; it is attached to the copy and
		// share buttons.
		final View.OnClickListener onClMenuItem = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {						
				case R.id.CheckBoxFavorite:
					Uri uri = ContentUris.withAppendedId(
							FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
							currentItemId);
					getContentResolver().delete(uri, null, null);
					smsPageCursor.close();
					smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
							null, null, null, null);
					FragmentManager fm = getSupportFragmentManager();
					int positionId = mViewPager.getCurrentItem();
					mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
						@Override
						public int getCount() {
							return smsPageCursor.getCount();

						}

						@Override
						public Fragment getItem(int pos) {
							smsPageCursor.moveToPosition(pos);
							return FavoriteSmsPageFragment.newInstance(
									smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
						}

					});
					if (smsPageCursor.getCount() != 0) {

						if (positionId == smsPageCursor.getCount()) {
							positionId = positionId - 1;
						}
						mViewPager.setCurrentItem(positionId);
						smsPageCursor.moveToPosition(positionId);
						currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
						currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));
						getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
						getSupportActionBar()
								.setSubtitle(((positionId + 1) + getResources().getString(R.string.text_from)
										+ smsPageCursor.getCount()));
					} else {
						onBackPressed();
					}

					
					break;
				case R.id.ButtonCopy:
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					
					// Copies the current row's name value as plain text.
					clipboard.setText(currentItemName);

					Toast.makeText(getApplicationContext(), getResources()
							.getString(R.string.text_copy_clipboard),
							Toast.LENGTH_SHORT).show();
					break;
				case R.id.ButtonShare:
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_TEXT, currentItemName);
					emailIntent.setType("text/plain");
					// The chooser lists the apps that accept text/plain, and the current row's
					// name value is sent as the text.
					startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_send)));
					
					break;
				default:
					break;
				}
			}

		};

		btCopy.setOnClickListener(onClMenuItem);
		btShare.setOnClickListener(onClMenuItem);
		final AdView adView = (AdView) findViewById(R.id.adView);
		// Emulators are marked as test devices, so they receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
		// for test
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(adRequest);
		// The banner keeps its layout visibility until a load result arrives. It is then shown on
		// success and removed from the layout on failure.
		adView.setAdListener(new AdListener() {
			@Override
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
	 * The shared menu resource is reused with its save item removed, so the delete action stays
	 * available here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_sms_add_edit, menu);
		 menu.removeItem(R.id.action_save_mysms);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Deletes the row on screen, then reloads. With 5 rows showing index 4, the deletion
		// leaves 4 rows; index 4 equals the count and is clamped to 3. When index 2 is showing,
		// the index stays 2 and now shows the row that followed. With no rows left, the screen
		// closes through onBackPressed.
		case R.id.action_delete_mysms:
			Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, currentItemId);
			getContentResolver().delete(uri, null, null);
			// The old cursor is closed before the field is replaced, and the new query no longer
			// contains the deleted row.
			smsPageCursor.close();
			smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null,
					null, null, null);
			FragmentManager fm = getSupportFragmentManager();
			// Read before setAdapter, which resets the pager to its first page.
			int positionId = mViewPager.getCurrentItem();
			// A new adapter makes the pager drop its pages and rebuild them from the new cursor.
			mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
				@Override
				public int getCount() {
					return smsPageCursor.getCount();

				}

				@Override
				public Fragment getItem(int pos) {
					smsPageCursor.moveToPosition(pos);
					return FavoriteSmsPageFragment.newInstance(
							smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
				}

			});
			if (smsPageCursor.getCount() != 0) {

				if (positionId == smsPageCursor.getCount()) {
					positionId = positionId - 1;
				}
				// Cursor, fields and bar text are updated directly, as in onCreate, because
				// setCurrentItem reports nothing when the index is already 0.
				mViewPager.setCurrentItem(positionId);
				smsPageCursor.moveToPosition(positionId);
				currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
				currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));
				getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
				getSupportActionBar().setSubtitle(
						(positionId + 1) + getResources().getString(R.string.text_from) + smsPageCursor.getCount());
			} else {
				onBackPressed();
			}

			break;

		default:
			break;
		}

		// Every item, including the handled delete, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
