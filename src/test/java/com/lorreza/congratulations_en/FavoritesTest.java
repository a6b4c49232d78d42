/*
 * Tests the favourites list and the pagers over the local provider: rows appear as they are
 * inserted, delete one at a time or all at once by menu, and copy and share their text.
 * pagerActsOnThePageShownAndDeletes takes the collection URI, drawer position, pager class and
 * title, so the own-greetings list can run the same checks.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private static final Uri FAVORITE = FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI;

	/**
	 * Reads the list's empty view, which starts with "Loading" while the load runs.
	 */
	static String empty(Activity activity) {
		return ((TextView) activity.findViewById(R.id.container).findViewById(android.R.id.empty)).getText().toString();
	}

	/** Opens a drawer list and waits until it shows the given number of rows. */
	static MainActivity openList(int drawerPosition, int rows) throws Exception {
		MainActivity activity = App.start();
		App.drawer(activity, drawerPosition);
		// Waiting also for the empty text to leave "Loading" makes a count of 0 mean the load has
		// finished, not that it is pending.
		App.await(() -> App.list(activity).getCount() == rows && !empty(activity).startsWith("Loading"));
		return activity;
	}

	/**
	 * Opens the pager of a list of a, b, c at b; copy and share take b; each menu delete shows the
	 * next page, steps back from the last one and leaves when none is left.
	 */
	static void pagerActsOnThePageShownAndDeletes(Uri uri, int drawerPosition, Class<? extends Activity> type,
			String title) throws Exception {
		LocalDataTest.insert(uri, "a");
		LocalDataTest.insert(uri, "b");
		LocalDataTest.insert(uri, "c");
		MainActivity activity = openList(drawerPosition, 3);
		// Row 1 is b, since names come back in insertion order.
		App.clickRow(activity, 1);
		Activity pager = App.follow(activity, type);
		View screen = pager.getWindow().getDecorView();

		assertEquals(title, App.title(pager));
		assertEquals("2 of 3", App.subtitle(pager));
		assertEquals("b", App.page(pager));
		App.click(screen, R.id.ButtonCopy);
		assertEquals("b", App.clipboard());
		App.click(screen, R.id.ButtonShare);
		assertEquals("b", App.shared(pager));

		App.menu(pager, R.id.action_delete_mysms);
		// With b deleted, the pager shows the next page, c, now 2 of 2.
		assertEquals("2 of 2", App.subtitle(pager));
		assertEquals("c", App.page(pager));
		assertEquals("a,c", LocalDataTest.names(uri));
		App.menu(pager, R.id.action_delete_mysms);
		// c was the last page, so deleting it steps back to a.
		assertEquals("1 of 1", App.subtitle(pager));
		assertEquals("a", App.page(pager));
		App.menu(pager, R.id.action_delete_mysms);
		assertEquals("", LocalDataTest.names(uri));
		// Deleting the only page left finishes the pager.
		assertTrue(pager.isFinishing());
	}

	@Test
	public void listShowsFavouritesAndItsRowsAndMenuActOnThem() throws Exception {
		MainActivity activity = openList(1, 0);
		assertEquals("Favorites", App.title(activity));
		assertEquals("No favourites yet", empty(activity));

		LocalDataTest.insert(FAVORITE, "a");
		LocalDataTest.insert(FAVORITE, "b");
		LocalDataTest.insert(FAVORITE, "c");
		App.await(() -> App.list(activity).getCount() == 3);
		// deleteFavorite in row 1 removes b; the loader then reloads two rows.
		App.click(App.row(activity, 1), R.id.deleteFavorite);
		App.await(() -> App.list(activity).getCount() == 2);
		assertEquals("a,c", LocalDataTest.names(FAVORITE));
		assertEquals("c", App.text(App.row(activity, 1), R.id.tvTextCitates));

		App.click(App.row(activity, 1), R.id.ButtonCopy);
		assertEquals("c", App.clipboard());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
		App.click(App.row(activity, 0), R.id.ButtonShare);
		assertEquals("a", App.shared(activity));

		// action_clean empties the whole table.
		App.menu(activity, R.id.action_clean);
		App.await(() -> App.list(activity).getCount() == 0);
		assertEquals("", LocalDataTest.names(FAVORITE));
	}

	@Test
	public void pagerOpensAtTheRowCopiesSharesAndDeletes() throws Exception {
		pagerActsOnThePageShownAndDeletes(FAVORITE, 1, FavoriteSmsPagerActivity.class, "Favourites");
	}
}
