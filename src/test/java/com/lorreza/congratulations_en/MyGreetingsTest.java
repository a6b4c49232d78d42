/*
 * Tests, under Robolectric, the screens for the user's own greetings: the list with its row
 * buttons and menu, the add and edit screen, the recycler adapter with its loader, and the pager.
 * Greetings are stored through the MY content URI, and each test checks the rows shown, the
 * intents started and the stored names after every change. The helpers must run in order: a click
 * or menu item starts an intent, started takes it, and addEdit builds the add or edit screen from
 * it.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGreetingsTest {
	private static final Uri MY = FavoriteCongratulationsProvider.MY_CONTENT_URI;

	private static AddEditActivity addEdit(Intent intent) {
		AddEditActivity activity = Robolectric.buildActivity(AddEditActivity.class, intent).setup().get();
		// App.idle runs before the activity is handed back, so callers see it only after that
		// step.
		App.idle();
		return activity;
	}

	private static Intent started(Activity activity) {
		// Each call takes the next started intent from Robolectric's queue, so calls must follow
		// the order in which activities were started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddEditActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void saveAndGoUp(AddEditActivity activity) {
		App.menu(activity, R.id.action_save_mysms);
		// Robolectric carries out no navigateUpTo: the up intent is what it would follow.
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
	}

	@Test
	public void listShowsOwnGreetingsAndItsRowsAndMenuActOnThem() throws Exception {
		MainActivity activity = FavoritesTest.openList(2, 0);
		assertEquals("My greetings", App.title(activity));
		assertEquals("You have no greetings of your own yet", FavoritesTest.empty(activity));

		LocalDataTest.insert(MY, "a");
		LocalDataTest.insert(MY, "b");
		LocalDataTest.insert(MY, "c");
		App.await(() -> App.list(activity).getCount() == 3);
		App.click(App.row(activity, 1), R.id.ButtonEdite);
		Intent edit = started(activity);
		// The default of true makes the assertion fail if the extra is missing.
		assertFalse(edit.getBooleanExtra(AddEditeMySms.EXTRA_ADD, true));
		assertEquals(2, edit.getLongExtra(AddEditeMySms.EXTRA_MY_ID, 0));

		// Deleting row 1 (b) leaves a and c, so afterwards row 1 is c, which is the text the copy
		// button is expected to put on the clipboard.
		App.click(App.row(activity, 1), R.id.ButtonDelete);
		App.await(() -> App.list(activity).getCount() == 2);
		assertEquals("a,c", LocalDataTest.names(MY));
		App.click(App.row(activity, 1), R.id.ButtonCopy);
		assertEquals("c", App.clipboard());
		App.click(App.row(activity, 0), R.id.ButtonShare);
		assertEquals("a", App.shared(activity));

		App.menu(activity, R.id.action_add_mysms);
		// The default of false makes a missing extra fail the check.
		assertTrue(started(activity).getBooleanExtra(AddEditeMySms.EXTRA_ADD, false));
		App.menu(activity, R.id.action_clean);
		App.await(() -> App.list(activity).getCount() == 0);
	}

	@Test
	public void addEditAndDeleteAnOwnGreeting() throws Exception {
		MainActivity list = FavoritesTest.openList(2, 0);
		App.menu(list, R.id.action_add_mysms);
		AddEditActivity add = addEdit(started(list));
		assertEquals("New greeting", App.title(add));
		// The add screen has no delete item; only the edit screen offers one.
		assertNull(shadowOf(add).getOptionsMenu().findItem(R.id.action_delete_mysms));
		((TextView) add.findViewById(R.id.editTextCitates)).setText("Happy holidays!");
		saveAndGoUp(add);
		App.await(() -> App.list(list).getCount() == 1);
		assertEquals("Happy holidays!", App.text(App.row(list, 0), R.id.tvTextCitates));

		LocalDataTest.insert(MY, "other");
		App.await(() -> App.list(list).getCount() == 2);
		App.click(App.row(list, 0), R.id.ButtonEdite);
		AddEditActivity edit = addEdit(started(list));
		TextView text = (TextView) edit.findViewById(R.id.editTextCitates);
		assertEquals("Edit greeting", App.title(edit));
		assertEquals("Happy holidays!", text.getText().toString());
		text.setText("Happy New Year!");
		saveAndGoUp(edit);
		// The order shows the edit replaced the first greeting in place instead of adding a new
		// one.
		assertEquals("Happy New Year!,other", LocalDataTest.names(MY));

		// Row 1 is now other, which is deleted from its edit screen.
		App.click(App.row(list, 1), R.id.ButtonEdite);
		AddEditActivity delete = addEdit(started(list));
		App.menu(delete, R.id.action_delete_mysms);
		assertEquals("Happy New Year!", LocalDataTest.names(MY));
	}

	@Test
	public void recyclerRowDeletesItsGreetingAndItsLoaderHearsTheChange() throws Exception {
		MainActivity activity = App.start();
		LocalDataTest.insert(MY, "a");
		LocalDataTest.insert(MY, "b");
		RecyclerListMySMSFragment.MyCursorLoader loader = new RecyclerListMySMSFragment.MyCursorLoader(activity, null);
		// The loader is run at once on the test thread, so the adapter gets the cursor holding a
		// and b.
		MyListCursorAdapter adapter = new MyListCursorAdapter(activity, loader.loadInBackground());
		MyListCursorAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
		adapter.onBindViewHolder(holder, 1);
		assertEquals("b", holder.tvTextSms.getText().toString());
		holder.bDelete.performClick();
		App.idle();
		assertEquals("a", LocalDataTest.names(MY));
		// takeContentChanged is true only if the loader was told of a content change after the
		// delete.
		assertTrue(loader.takeContentChanged());
	}

	@Test
	public void pagerOpensAtTheRowCopiesSharesAndDeletes() throws Exception {
		FavoritesTest.pagerActsOnThePageShownAndDeletes(MY, 2, MySmsPagerActivity.class, "My greetings");
	}
}
