/*
 * Covers browsing in MainActivity. A parent category stacks its sub-categories on the back stack
 * and turns the drawer indicator off, a leaf shows its greetings, and up navigation pops back
 * until, at the top, it opens the drawer. The stack survives recreation, and the sort dialog
 * stores its choice in "my_settings" separately for the top list and for sub-lists.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Reads one view of a laid-out row of the current list.
	 */
	private static String rowText(MainActivity activity, int position, int id) {
		return App.text(App.row(activity, position), id);
	}

	@Test
	public void parentOpensSubCategoriesLeafOpensGreetingsNewestFirstAndBackPops() throws Exception {
		MainActivity activity = App.start();
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		// Row 0 of the top list is Birthday, a parent category.
		App.clickRow(activity, 0);
		assertEquals("Birthday", App.title(activity));
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(drawer.getActionBarDrawerToggle().isDrawerIndicatorEnabled());
		assertEquals(2, App.list(activity).getCount());
		assertEquals("For a friend", rowText(activity, 0, R.id.tvTextList));

		App.clickRow(activity, 0);
		assertEquals("For a friend", App.title(activity));
		// Greetings arrive through a loader, hence the wait. Row 0 is the newest, greeting 3.
		App.await(() -> App.list(activity).getCount() == 3);
		assertEquals("To the best friend anyone could wish for: happy birthday and many happy returns!",
				rowText(activity, 0, R.id.tvTextCitates));

		// Three presses: the first pops to Birthday, the second to Categories, and the third, with
		// the stack empty, opens the drawer.
		App.navigate(activity);
		assertEquals("Birthday", App.title(activity));
		App.navigate(activity);
		assertEquals("Categories", App.title(activity));
		assertTrue(drawer.getActionBarDrawerToggle().isDrawerIndicatorEnabled());
		App.navigate(activity);
		DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		layout.computeScroll(); // the frame that ends the drawer's slide
		App.idle();
		assertTrue(layout.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void recreationKeepsTheStackedSubCategories() throws Exception {
		// Built through a controller so that recreate can be called on it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		App.idle();
		App.clickRow(controller.get(), 0);

		// Recreation rebuilds the activity from saved state. The drawer skips its first selection,
		// so the restored stacked list stays.
		MainActivity recreated = controller.recreate().get();
		App.idle();
		assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("For a friend", rowText(recreated, 0, R.id.tvTextList));
		App.navigate(recreated);
		assertEquals("Birthday", rowText(recreated, 0, R.id.tvTextList));
	}

	/**
	 * Picks a choice by index in the dialog's filtrList and confirms with the positive button. As
	 * the assertions show, index 1 stores "name asc" and index 2 stores "name desc".
	 */
	private static void sort(MainActivity activity, int choice) {
		App.menu(activity, R.id.action_sort);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.filtrList);
		choices.performItemClick(null, choice, choice);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void sortIsSavedPerListKindAndAnUnchangedChoiceWritesNothing() throws Exception {
		MainActivity activity = App.start();
		SharedPreferences settings = activity.getSharedPreferences("my_settings", Context.MODE_PRIVATE);

		// The top list has three rows, so under descending order Wedding is row 0 and Birthday is
		// last, at row 2.
		sort(activity, 2);
		assertEquals("name desc", settings.getString("main_sort", null));
		assertEquals("Wedding", rowText(activity, 0, R.id.tvTextList));
		assertEquals("Birthday", rowText(activity, 2, R.id.tvTextList));

		// Row 2 is Birthday after the sort above.
		App.clickRow(activity, 2);
		assertEquals("For a friend", rowText(activity, 0, R.id.tvTextList));
		// Choice 0 matches the sub-list's current order, so nothing is written and sub_sort_id
		// stays absent.
		sort(activity, 0);
		assertFalse(settings.contains("sub_sort_id"));
		sort(activity, 2);
		assertEquals("For mum", rowText(activity, 0, R.id.tvTextList));
		// Sub-lists store both the choice index and the order string under sub_ keys, apart from
		// the main_ keys.
		assertEquals(2, settings.getInt("sub_sort_id", 0));

		// Back at the top, the top list's own setting applies, and setting it leaves sub_sort
		// untouched.
		App.navigate(activity);
		sort(activity, 1);
		assertEquals("Birthday", rowText(activity, 0, R.id.tvTextList));
		assertEquals("name asc", settings.getString("main_sort", null));
		assertEquals("name desc", settings.getString("sub_sort", null));
	}
}
