/*
 * Covers the greetings of a leaf category in the list and in the pager. The favourite box adds or
 * removes a favourites row keyed by the greeting id, copy fills the clipboard and shows a toast,
 * and share goes through a chooser. The pager opens at the clicked row, shows "n of m" as subtitle
 * and acts on the page shown. The bookmark menu saves a pager position that drawer row 3 reopens.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
	// "For a friend" (category 4) holds greetings 1, 2 and 3, listed newest first.
	static final String GREETING_1 = "Happy birthday, my friend! May this year bring you as much joy as you bring to everyone around you.";
	static final String GREETING_2 = "Another year older, another year wiser. Happy birthday, and let's celebrate it properly!";
	static final String GREETING_3 = "To the best friend anyone could wish for: happy birthday and many happy returns!";

	/** Opens Birthday, then its leaf "For a friend". */
	static MainActivity openForAFriend() throws Exception {
		// Row 0 is Birthday, then its row 0 is For a friend; the wait covers the loader.
		MainActivity activity = App.start();
		App.clickRow(activity, 0);
		App.clickRow(activity, 0);
		App.await(() -> App.list(activity).getCount() == 3);
		return activity;
	}

	static int favourites(long greetingId) {
		Cursor cursor = App.context().getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
				null, "id = " + greetingId, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static boolean favouriteBox(View parent) {
		return ((CheckBox) parent.findViewById(R.id.CheckBoxFavorite)).isChecked();
	}

	@Test
	public void rowFavouriteBoxCopyAndShareActOnTheirRow() throws Exception {
		MainActivity activity = openForAFriend();
		View row = App.row(activity, 0);

		// Row 0 is greeting 3, since the list is newest first. The second click unchecks the box
		// and removes the row again.
		App.click(row, R.id.CheckBoxFavorite);
		assertEquals(1, favourites(3));
		App.click(row, R.id.CheckBoxFavorite);
		assertEquals(0, favourites(3));

		App.click(App.row(activity, 1), R.id.ButtonCopy);
		assertEquals(GREETING_2, App.clipboard());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

		// Row 2 is the oldest, greeting 1.
		App.click(App.row(activity, 2), R.id.ButtonShare);
		assertEquals(GREETING_1, App.shared(activity));
	}

	@Test
	public void pagerOpensAtTheRowAndActsOnThePageShown() throws Exception {
		MainActivity activity = openForAFriend();
		// Marks greeting 3 before opening the pager, so the pager's box can be checked against the
		// stored state.
		App.click(App.row(activity, 0), R.id.CheckBoxFavorite);

		App.clickRow(activity, 0);
		SmsPagerActivity first = App.follow(activity, SmsPagerActivity.class);
		assertEquals("For a friend", App.title(first));
		assertEquals("1 of 3", App.subtitle(first));
		assertEquals(GREETING_3, App.page(first));
		assertTrue(favouriteBox(first.getWindow().getDecorView()));
		App.click(first.getWindow().getDecorView(), R.id.ButtonCopy);
		assertEquals(GREETING_3, App.clipboard());

		// Opened from row 1, the pager starts at 2 of 3.
		App.clickRow(activity, 1);
		SmsPagerActivity pager = App.follow(activity, SmsPagerActivity.class);
		View screen = pager.getWindow().getDecorView();
		assertEquals("2 of 3", App.subtitle(pager));
		assertEquals(GREETING_2, App.page(pager));
		assertFalse(favouriteBox(screen));

		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
		App.idle();
		assertEquals("3 of 3", App.subtitle(pager));
		assertEquals(GREETING_1, App.page(pager));
		// The box now acts on greeting 1, the page on screen.
		App.click(screen, R.id.CheckBoxFavorite);
		assertEquals(1, favourites(1));
		App.click(screen, R.id.ButtonCopy);
		assertEquals(GREETING_1, App.clipboard());
		App.click(screen, R.id.ButtonShare);
		assertEquals(GREETING_1, App.shared(pager));

		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
		App.idle();
		// Back on page 0, the box shows greeting 3 as a favourite again.
		assertTrue(favouriteBox(screen));
	}

	@Test
	public void bookmarkReopensThePagerWhereItWasSaved() throws Exception {
		MainActivity fresh = App.start();
		// Drawer row 3 is the bookmark. With nothing saved it only shows a toast and starts
		// nothing.
		App.drawer(fresh, 3);
		assertEquals("No bookmark saved yet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fresh).getNextStartedActivity());

		MainActivity activity = openForAFriend();
		App.clickRow(activity, 0);
		SmsPagerActivity pager = App.follow(activity, SmsPagerActivity.class);
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
		App.idle();
		// Saves the bookmark on page 1, which is greeting 2.
		App.menu(pager, R.id.action_zakladka);
		assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());

		// A new start reads the saved bookmark back, so the category and the page return.
		MainActivity later = App.start();
		App.drawer(later, 3);
		SmsPagerActivity reopened = App.follow(later, SmsPagerActivity.class);
		assertEquals("For a friend", App.title(reopened));
		assertEquals("2 of 3", App.subtitle(reopened));
		assertEquals(GREETING_2, App.page(reopened));
	}
}
