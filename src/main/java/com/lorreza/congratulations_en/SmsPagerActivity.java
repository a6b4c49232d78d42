/*
 * Pages through every message of one subcategory. onCreate queries the rows whose cid equals the
 * ARG_SID extra, and a FragmentStatePagerAdapter creates one SmsPageFragment per row from that
 * row's _id. Each page change moves the shared cursor to the page, updates the subtitle, caches
 * the current id and text, and checks the favorites provider to set the checkbox. A single click
 * listener serves the favorite toggle, copy and share buttons, all acting on the cached current
 * item. The options menu saves the current page and the intent's extras as a bookmark in the
 * "bookmarks" preferences.
 */
package com.lorreza.congratulations_en;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SmsPagerActivity extends ActionBarActivity {
	/**
	 * Opened only when the bookmark action is chosen.
	 */
	private SharedPreferences settingsBookmarks;
	/**
	 * Shared by the adapter, the page listener and onCreate, so every reader calls moveToPosition
	 * before reading a column.
	 */
	private Cursor smsPageCursor;
private 	ViewPager mViewPager;
/**
 * Row count taken once after the query, used as the pager's page count and as the subtitle's
 * total.
 */
private int count;
/**
 * currentItemId and currentItemName hold the row that the favorite, copy and share actions use;
 * they are set in onCreate and in onPageSelected.
 */
private long currentItemId;
private String currentItemName;
private Toolbar toolbar;
private String mainCategoryName, subCategoryName;
@Override
protected void onDestroy()
{
	super.onDestroy();
	// The shared cursor is closed here, once the pager no longer reads it.
	smsPageCursor.close();
}
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pager);
		
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The action bar is set up only when the layout contains a toolbar.
		if (toolbar != null) {
		    setSupportActionBar(toolbar);
		    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setHomeButtonEnabled(true);
		}
		
		mainCategoryName = getIntent().getStringExtra(SmsPageFragment.ARG_MAIN_CATEGORY_NAME);
		subCategoryName = getIntent().getStringExtra(SmsPageFragment.ARG_SUB_CATEGORY_NAME);
		final CheckBox btFavorite   	= (CheckBox) findViewById(R.id.CheckBoxFavorite); 
		ImageView btCopy       	= (ImageView) findViewById(R.id.ButtonCopy);
		ImageView btShare   	= (ImageView) findViewById(R.id.ButtonShare);
		// Page n of the pager shows row n of this cursor, so the "_id desc" order decides which
		// message each page shows. The cursor stays open until onDestroy because the adapter and
		// page listener keep reading it.
		smsPageCursor = getContentResolver().query(CongratulationsProvider.DATA_CONTENT_URI,
		new String[] { "_id", "data" },
		"cid = " + getIntent().getLongExtra(SmsPageFragment.ARG_SID, 0L),
		null, "_id desc");
			
		// The pager reports this count as its number of pages.
		count = smsPageCursor.getCount();
		
		
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		
		   mViewPager.setAdapter(new FragmentStatePagerAdapter (fm) {
		 
			
		      @Override
		      public int getCount() {
		         
		         return count;
		         
		      }
		 
		      @Override
		      public Fragment getItem(int pos) {
		    	  // Page pos maps to cursor row pos, so position 0 is the row with the highest
		    	  // _id.
		    	  smsPageCursor.moveToPosition(pos);
		    	
		    	return SmsPageFragment.newInstance(smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos, mainCategoryName, subCategoryName);
		         
		      }
		 
		   });
		   
		   
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// With pos 2 and count 10 the subtitle is "3", then the text_from string, then
				// "10".
				getSupportActionBar().setSubtitle((pos+1) + getResources().getString(R.string.text_from) + count);
				smsPageCursor.moveToPosition(pos);
				currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
				currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("data"));
				// The checkbox is checked when any favorites row has an id column equal to the
				// current message's _id.
				Cursor favoriteCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
						new String[] { "_id" },
						"id = " + currentItemId,
						null, null);
				
				if(favoriteCursor.getCount() > 0)
			 	{
			 		btFavorite.setChecked(true);
			 	}
			 	else
			 	{
			 		btFavorite.setChecked(false);
			 	}
				favoriteCursor.close();
			}
			
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// ViewPager calls onPageSelected only when the page actually changes, so starting at
		// position 0 fires nothing. For that reason, the title, subtitle, current item and
		// checkbox state are set directly below.
		mViewPager.setCurrentItem(getIntent().getIntExtra(SmsPageFragment.ARG_POSITION, 0));
	
		getSupportActionBar().setTitle(getIntent().getStringExtra(SmsPageFragment.ARG_MAIN_CATEGORY_NAME));
		getSupportActionBar().setSubtitle((getIntent().getIntExtra(SmsPageFragment.ARG_POSITION, 0) + 1) + getResources().getString(R.string.text_from) + count);
	
		smsPageCursor.moveToPosition(getIntent().getIntExtra(SmsPageFragment.ARG_POSITION, 0));
		// These values stand in for the first onPageSelected call and are what the buttons use
		// until the user swipes.
		currentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
		currentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("data"));
		
		// This is the same favorites lookup as in onPageSelected, so a change to one should be
		// made in the other as well.
		Cursor favoriteCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
				new String[] { "_id" },
				"id = " + smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")),
				null, null);
		
		if(favoriteCursor.getCount() > 0)
	 	{
	 		btFavorite.setChecked(true);
	 	}
	 	else
	 	{
	 		btFavorite.setChecked(false);
	 	}
		favoriteCursor.close();
		
					OnClickListener onClMenuItem = new OnClickListener() {
	   	    		@Override
	   	    		public void onClick(View v) {
	   	    	
	   	    			switch (v.getId()) {
	   	    		
	   	    	
						case R.id.CheckBoxFavorite:
						{
							// The CheckBox has already toggled when onClick runs. Unchecked
							// therefore means the user removed the favorite, and the delete
							// removes every favorites row with this id.
							if(btFavorite.isChecked() == false)
				    		{
				    			getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
				    			"id = " + currentItemId,
				    			null);
				    		}
				    		else
				    		{	
				    			
				    			// A favorites row keeps the message id and its full text under
				    			// "name".
				    			ContentValues cv = new ContentValues();
				    			cv.put("id", currentItemId);
				    			cv.put("name", currentItemName);
				    		
				    			getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
				    			
				    		}
							break;
						}		case R.id.ButtonCopy:
						 {
								// The text ClipboardManager copies currentItemName as plain text,
								// and a toast confirms it.
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Activity.CLIPBOARD_SERVICE);   
								clipboard.setText(currentItemName); 
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
								break;
						}		case R.id.ButtonShare:
						{
							// Sends the message text as text/plain through a chooser titled with
							// the text_send string, so the user picks the target app.
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				 			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentItemName); 
				 			emailIntent.setType("text/plain"); 
				 			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_send)));  
				 			break;
							
						}	}
		   	    			
		   	    			}
		   	    			};
		   	    			btFavorite.setOnClickListener(onClMenuItem); 
							btCopy.setOnClickListener(onClMenuItem);
						
								btShare.setOnClickListener(onClMenuItem);
	   	    		
								 final AdView adView = (AdView) this.findViewById(R.id.adView);
								 // Emulators are registered as test devices for the ad request.
								 AdRequest adRequest = new AdRequest.Builder()
								 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
								 .build();
								 adView.loadAd(adRequest);
								 // The ad view is shown once an ad loads and removed from the
								 // layout if loading fails.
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.sms_menu, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	    case R.id.action_zakladka:
	    	// Stores the pager's current index along with the intent's item id, category names and
	    	// ARG_SID, which is enough to reopen the same subcategory at the same page. The keys
	    	// reuse the fragment's argument constants.
	    	settingsBookmarks = getSharedPreferences("bookmarks", MODE_PRIVATE);
			SharedPreferences.Editor e1 = settingsBookmarks.edit();

			e1.putInt(SmsPageFragment.ARG_POSITION, mViewPager.getCurrentItem());
			e1.putLong(SmsPageFragment.ARG_ITEM_ID, getIntent().getLongExtra(SmsPageFragment.ARG_ITEM_ID, 0L));
	      
	         e1.putString(SmsPageFragment.ARG_SUB_CATEGORY_NAME, getIntent().getStringExtra(SmsPageFragment.ARG_SUB_CATEGORY_NAME));
	        
	         e1.putString(SmsPageFragment.ARG_MAIN_CATEGORY_NAME, getIntent().getStringExtra(SmsPageFragment.ARG_MAIN_CATEGORY_NAME));
	        
	         e1.putLong(SmsPageFragment.ARG_SID, getIntent().getLongExtra(SmsPageFragment.ARG_SID, 0L));
	        
			

	         // commit writes the preferences synchronously before the confirmation toast.
	         e1.commit();
	        
	        Toast.makeText(this, getResources().getString(R.string.text_bookmark_installed), Toast.LENGTH_SHORT).show();
	        break;
	  

	    default:
	        break;
	    }

	    // Every item, including the bookmark item, is also passed to the superclass, and its
	    // result is returned.
	    return super.onOptionsItemSelected(item);
	}
	
}
