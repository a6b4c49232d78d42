/*
 * Content provider for two local tables: favorite, and my, which holds user-written greetings.
 * query and delete accept either a whole-table URI or a numeric row URI. insert accepts only
 * whole-table URIs, and update accepts only "my" URIs. A row URI becomes an "_id = n" clause
 * joined with AND to the caller's selection. Every write calls notifyChange, and query cursors
 * register the table-level URI. AddEditeMySms uses the "my" paths to add, edit and delete
 * greetings.
 */
package com.lorreza.congratulations_en;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class FavoriteCongratulationsProvider extends ContentProvider {
	
	final String LOG_TAG = "myLogs";
	
	/**
	 * This authority differs from CongratulationsProvider's, so the two providers use separate URI
	 * spaces.
	 */
	static final String AUTHORITY = "com.lorreza.congratulations_en.local_congradulation";
	
	static final String FAVORITE_PATH = "favorite";
	public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FAVORITE_PATH);
	
	static final String FAVORITE_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + FAVORITE_PATH;
	
	static final String FAVORITE_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." + FAVORITE_PATH;
	
	static final String MY_PATH = "my";
	/**
	 * Base URI for user greetings. Appending an id, as AddEditeMySms does, addresses one row.
	 */
	public static final Uri MY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MY_PATH);
	
	static final String MY_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + MY_PATH;
	
	static final String MY_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." + MY_PATH;
	
	static final String FAVORITE_TABLE = "favorite";
	static final String FAVORITE_ID = "_id";
	static final String FAVORITE_NAME = "name";
	static final String FAVORITE_JOIN_ID = "id";
	
	static final String MY_TABLE = "my";
	static final String MY_ID = "_id";
	static final String MY_NAME = "name";
	
	/**
	 * Match codes returned by uriMatcher, shared by query, getType, insert, delete and update.
	 */
	static final int URI_FAVORITE = 1;
	static final int URI_FAVORITE_ID = 2;
	static final int URI_MY = 3;
	static final int URI_MY_ID = 4;
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		uriMatcher.addURI(AUTHORITY, FAVORITE_PATH, URI_FAVORITE);
		uriMatcher.addURI(AUTHORITY, FAVORITE_PATH + "/#", URI_FAVORITE_ID);
		uriMatcher.addURI(AUTHORITY, MY_PATH, URI_MY);
		// "my/#" matches only a numeric id, so "my/12" gives URI_MY_ID.
		uriMatcher.addURI(AUTHORITY, MY_PATH + "/#", URI_MY_ID);
	}
	
	LocalDbOpenHelper dbHelper;
	SQLiteDatabase db;
	
	@Override
	public boolean onCreate() {	
		Log.d(LOG_TAG, "onCreate");
		// The helper only needs constructing here. The database is opened by the first
		// getWritableDatabase call in a query or write.
		dbHelper = new LocalDbOpenHelper(getContext());
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Log.d(LOG_TAG, "query, " + uri.toString());
		
		String table = null;
		
		switch(uriMatcher.match(uri)){
		
		case URI_FAVORITE:
			table = FAVORITE_TABLE;
			
			Log.d(LOG_TAG, "URI_FAVORITE");
			break;
		case URI_FAVORITE_ID:
			table = FAVORITE_TABLE;
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);
			// A row URI for id 3 with no selection gives "_id = 3". With "name = ?" it becomes
			// "name = ? AND _id = 3".
			if(TextUtils.isEmpty(selection)){
				selection = FAVORITE_ID + " = " + id;
			}else{
				selection = selection + " AND " + FAVORITE_ID + " = " + id;
			}
			break;
		case URI_MY:
			table = MY_TABLE;
			
			Log.d(LOG_TAG, "URI_MY");
			break;
		case URI_MY_ID:
			table = MY_TABLE;
			Log.d(LOG_TAG, "URI_MY_ID, " + uri.getLastPathSegment());
			if(TextUtils.isEmpty(selection)){
				// The row id is read directly from the last path segment, which "#" limits to
				// digits.
				selection = MY_ID + " = " + uri.getLastPathSegment();
			}else{
				selection = selection + " AND " + MY_ID + " = " + uri.getLastPathSegment();
			}
			break;
			
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
			
		}
		
		// Every operation uses the writable handle and stores it in the shared db field.
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		
		// The cursor registers the table-level URI, for example ".../my", even when one row was
		// queried.
		cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + uri.getAuthority() + "/" + table));
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		Log.d(LOG_TAG, "getType, " + uri.toString());
		switch(uriMatcher.match(uri)){
		
		case URI_FAVORITE:
			return FAVORITE_CONTENT_TYPE;
		case URI_FAVORITE_ID:
			return FAVORITE_CONTENT_ITEM_TYPE;
		case URI_MY:
			return MY_CONTENT_TYPE;
		case URI_MY_ID:
			return MY_CONTENT_ITEM_TYPE;
			
		}
		// Unmatched URIs return null instead of throwing.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.d(LOG_TAG, "insert, " + uri.toString());
		// Only the two whole-table URIs are accepted: "favorite" writes to the favorite table and
		// "my" to the my table. Row URIs such as "my/5" and unknown URIs throw.
		if(uriMatcher.match(uri) != URI_FAVORITE){
			if(uriMatcher.match(uri) != URI_MY) {
			throw new IllegalArgumentException("Wrong URI: " + uri);
			} else {
				db = dbHelper.getWritableDatabase();
				// insert returns the new row id, or -1 on failure, and that value is appended
				// unchanged, for example ".../my/8".
				long rowID = db.insert(MY_TABLE, null, values);
				Uri resultUri = ContentUris.withAppendedId(MY_CONTENT_URI, rowID);
				
				// The new row's URI is notified so that observers can reload.
				getContext().getContentResolver().notifyChange(resultUri, null);
				return resultUri;
			}
		} else{
			db = dbHelper.getWritableDatabase();
			long rowID = db.insert(FAVORITE_TABLE, null, values);
			Uri resultUri = ContentUris.withAppendedId(FAVORITE_CONTENT_URI, rowID);
		
			getContext().getContentResolver().notifyChange(resultUri, null);
			return resultUri;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(LOG_TAG, "delete, " + uri.toString());
		String table;
		// For a whole-table URI with an empty selection, SQLiteDatabase.delete removes every row
		// and returns their count.
		switch(uriMatcher.match(uri)){
		
		case URI_FAVORITE:
			table = FAVORITE_TABLE;
			Log.d(LOG_TAG, "URI_FAVORITE");
			break;
		case URI_FAVORITE_ID:
			table = FAVORITE_TABLE;
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);
			if(TextUtils.isEmpty(selection)){
				selection = FAVORITE_ID + " = " + id;
			}else{
				selection = selection + " AND " + FAVORITE_ID + " = " + id;
			}
			break;
		case URI_MY:
			// For a whole-table URI, the last segment is just "my".
			Log.d(LOG_TAG, "URI_MY, " + uri.getLastPathSegment());
			table = MY_TABLE;
			break;
		case URI_MY_ID:
			Log.d(LOG_TAG, "URI_MY_ID, " + uri.getLastPathSegment());
			table = MY_TABLE;
			if(TextUtils.isEmpty(selection)){
				selection = MY_ID + " = " + uri.getLastPathSegment();
			}else{
				selection = selection + " AND " + MY_ID + " = " + uri.getLastPathSegment();
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		
		db = dbHelper.getWritableDatabase();
		// The count of rows removed is returned to the caller. For a row URI it is 0 or 1, because
		// "_id" matches at most one row.
		int cnt = db.delete(table, selection, selectionArgs);	
		// The URI is notified as given, table-level or single-row, after the delete.
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Only greetings can be updated. Favorite URIs fall to the default branch and throw.
		switch(uriMatcher.match(uri)){
		
		// Without a selection, a whole-table update changes every row in my.
		case URI_MY:
			Log.d(LOG_TAG, "URI_MY");
			break;
		case URI_MY_ID:
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_MY_ID, " + id);
			if(TextUtils.isEmpty(selection)){
				selection = MY_ID + " = " + id;
			}else{
				selection = selection + " AND " + MY_ID + " = " + id;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		
		db = dbHelper.getWritableDatabase();
		// Only the two "my" codes reach this point, so the table is always my.
		int cnt = db.update(MY_TABLE, values, selection, selectionArgs);
		// Observers of the given URI are told after the update. The return value is the number of
		// rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

}
