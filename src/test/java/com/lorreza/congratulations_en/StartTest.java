/*
 * Checks what the launcher start shows: the Categories title, an eight-entry navigation drawer
 * with a header at position 4 and Favorites at 1, three top-level categories in order with the
 * first row's author, and a hidden banner.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartListsTopLevelCategoriesWithDrawerAndNoBanner() throws Exception {
		MainActivity activity = App.start();

		assertEquals("Categories", App.title(activity));
		ListAdapter drawer = ((ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer).getView()).getAdapter();
		assertEquals(8, drawer.getCount());
		// Null convertView and parent make the adapter build a fresh row for each check.
		assertEquals(View.VISIBLE, drawer.getView(4, null, null).findViewById(R.id.headerLayout).getVisibility());
		assertEquals("Favorites", App.text(drawer.getView(1, null, null), R.id.tvTextList));

		ListView list = App.list(activity);
		assertEquals(3, list.getCount());
		assertEquals("Birthday", App.text(App.row(activity, 0), R.id.tvTextList));
		assertEquals("New Year", App.text(App.row(activity, 1), R.id.tvTextList));
		assertEquals("Wedding", App.text(App.row(activity, 2), R.id.tvTextList));
		assertEquals("B", App.text(App.row(activity, 0), R.id.tvTextAuthor));
		// The banner view is expected to be GONE at start.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}
}
