/*
 * Tests the local provider that holds favourites and own greetings. Inserts go only to collection
 * URIs, updates only to an item of own greetings, unknown paths are refused, deletes work by item,
 * by selection or for all rows, observers hear each change, and the helper creates both tables.
 * insert and names also serve the other tests.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private static final Uri FAVORITE = FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI;
	private static final Uri MY = FavoriteCongratulationsProvider.MY_CONTENT_URI;

	private final ContentResolver resolver = App.context().getContentResolver();

	/**
	 * Returns the URI of the new row, which the tests pass on to update and delete.
	 */
	static Uri insert(Uri uri, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		return App.context().getContentResolver().insert(uri, values);
	}

	static String names(Uri uri) {
		Cursor cursor = App.context().getContentResolver().query(uri, null, null, null, null);
		StringBuilder names = new StringBuilder();
		while (cursor.moveToNext()) {
			// Joins the names with commas in cursor order and returns "" when there are no rows;
			// for rows a and c it gives "a,c".
			names.append(names.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		return names.toString();
	}

	/**
	 * Passes only when the call throws IllegalArgumentException.
	 */
	private void refused(Runnable call) {
		try {
			call.run();
			fail("the provider took a URI it must refuse");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void writesGoOnlyWhereTheProviderAllowsThem() {
		Uri a = insert(FAVORITE, "a");
		insert(MY, "mine");
		// Both collections refuse inserts into an item URI.
		refused(() -> insert(ContentUris.withAppendedId(FAVORITE, 1), "b"));
		refused(() -> insert(ContentUris.withAppendedId(MY, 1), "b"));
		// Favourites refuse updates on both item and collection URIs; only an own-greeting item
		// accepts one, below.
		refused(() -> resolver.update(a, new ContentValues(), null, null));
		refused(() -> resolver.update(FAVORITE, new ContentValues(), null, null));
		Uri unknown = Uri.parse("content://com.lorreza.congratulations_en.local_congradulation/other");
		refused(() -> resolver.query(unknown, null, null, null, null));
		refused(() -> resolver.delete(unknown, null, null));
		assertNull(resolver.getType(unknown));
		assertEquals("a", names(FAVORITE));

		Uri second = insert(MY, "second");
		ContentValues values = new ContentValues();
		values.put("name", "changed");
		// One row changed; names then shows the second entry renamed.
		assertEquals(1, resolver.update(second, values, null, null));
		assertEquals("mine,changed", names(MY));
	}

	@Test
	public void deletesTakeTheItemTheSelectionOrAllAndObserversHearEachChange() {
		int[] changes = { 0 };
		// notifyForDescendants is true, so changes on item URIs are heard too.
		resolver.registerContentObserver(FAVORITE, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		Uri a = insert(FAVORITE, "a");
		insert(FAVORITE, "b");
		insert(FAVORITE, "c");
		insert(FAVORITE, "d");
		App.idle();
		// Each insert notifies once: 4 inserts, 4 changes.
		assertEquals(4, changes[0]);

		assertEquals(1, resolver.delete(a, null, null));
		assertEquals("b,c,d", names(FAVORITE));
		assertEquals(1, resolver.delete(FAVORITE, "name = ?", new String[] { "c" }));
		assertEquals("b,d", names(FAVORITE));
		assertEquals(2, resolver.delete(FAVORITE, null, null));
		assertEquals("", names(FAVORITE));
		App.idle();
		// Three delete calls add three changes, 4 + 3 = 7, even though the last call removed two
		// rows.
		assertEquals(7, changes[0]);

		insert(MY, "x");
		insert(MY, "y");
		// In empty tables x and y get _id 1 and 2, so deleting 2 leaves x.
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(MY, 2), null, null));
		assertEquals("x", names(MY));
	}

	@Test
	public void newInstallCreatesBothTables() {
		Context context = App.context();
		// Deleting the database makes the helper create it from scratch.
		context.deleteDatabase(LocalDbOpenHelper.DB_NAME);
		SQLiteDatabase db = new LocalDbOpenHelper(context).getWritableDatabase();
		// Inserting into both tables shows they exist with these columns; execSQL throws if either
		// one is missing.
		db.execSQL("INSERT INTO favorite (id, name) VALUES (7, 'f')");
		db.execSQL("INSERT INTO my (name) VALUES ('m')");
		db.close();
	}
}
