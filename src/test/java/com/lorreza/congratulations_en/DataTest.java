/*
 * Checks the read-only categories and greetings provider and the helper that copies the shipped
 * database. It covers the dir and item MIME types, row counts, an item URI narrowed further by a
 * selection, the refusal of unknown paths, and that the copy is made only when no database exists
 * yet.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Counts and closes, so each query in the assertions releases its cursor.
	 */
	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void congratulationsProviderServesFourUrisNarrowsItemsAndRefusesOthers() {
		ContentResolver resolver = App.context().getContentResolver();
		Uri categories = CongratulationsProvider.CATEGORIES_CONTENT_URI;
		Uri data = CongratulationsProvider.DATA_CONTENT_URI;
		String authority = "vnd.com.lorreza.congratulations_en.Congratulations.";
		assertEquals("vnd.android.cursor.dir/" + authority + "categories", resolver.getType(categories));
		assertEquals("vnd.android.cursor.item/" + authority + "categories", resolver.getType(Uri.withAppendedPath(categories, "4")));
		assertEquals("vnd.android.cursor.dir/" + authority + "data", resolver.getType(data));
		assertEquals("vnd.android.cursor.item/" + authority + "data", resolver.getType(Uri.withAppendedPath(data, "2")));
		// "x" is not numeric, so it matches no item pattern and getType returns null.
		assertNull(resolver.getType(Uri.withAppendedPath(categories, "x")));

		assertEquals(5, count(resolver.query(categories, null, null, null, null)));
		assertEquals(12, count(resolver.query(data, null, null, null, null)));
		// The item URI and the selection both apply: row 4 satisfies subid = 1, so one row comes
		// back, while subid = 0 leaves none.
		assertEquals(1, count(resolver.query(Uri.withAppendedPath(categories, "4"), null, "subid = 1", null, null)));
		assertEquals(0, count(resolver.query(Uri.withAppendedPath(categories, "4"), null, "subid = 0", null, null)));
		assertEquals(1, count(resolver.query(Uri.withAppendedPath(data, "2"), null, "cid = 4", null, null)));
		assertEquals(0, count(resolver.query(Uri.withAppendedPath(data, "2"), null, "cid = 5", null, null)));
		// Unlike getType, query throws IllegalArgumentException for an unmatched URI.
		try {
			resolver.query(Uri.withAppendedPath(categories, "x"), null, null, null, null);
			fail("an unknown URI was queried");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void shippedDatabaseIsCopiedOnTheFirstStartOnly() {
		Context context = App.context();
		// Deleting the database first makes the first helper perform the copy.
		context.deleteDatabase(ExternalDbOpenHelper.DB_NAME);

		ExternalDbOpenHelper first = new ExternalDbOpenHelper(context);
		first.initializeDataBase();
		SQLiteDatabase db = first.getWritableDatabase();
		assertEquals(5, count(db.rawQuery("SELECT _id FROM categories", null)));
		// Removes the two subid = 1 rows, leaving 3 of the 5.
		db.execSQL("DELETE FROM categories WHERE subid = 1");
		first.close();

		ExternalDbOpenHelper second = new ExternalDbOpenHelper(context);
		second.initializeDataBase();
		// Three rows rather than five show that the second initialization kept the edited file
		// instead of copying again.
		assertEquals(3, count(second.getReadableDatabase().rawQuery("SELECT _id FROM categories", null)));
		second.close();
	}
}
