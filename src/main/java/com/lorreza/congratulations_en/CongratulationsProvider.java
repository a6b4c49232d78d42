/*
 * Content provider that serves rows from the categories and data tables of the database prepared
 * by ExternalDbOpenHelper. The constants build the content URIs and MIME types from one authority.
 * A static UriMatcher turns each URI into a code for either a whole table or a single numeric row.
 * query uses that code to pick the table and adds an "_id" clause for row URIs, while getType
 * returns the list or item MIME type. onCreate prepares the database before any query runs.
 */
package com.lorreza.congratulations_en;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class CongratulationsProvider extends ContentProvider {
	
	final String LOG_TAG = "myLogs";
	
	/**
	 * URIs with this authority are routed to this provider, and every URI and MIME type below is
	 * built from it.
	 */
	static final String AUTHORITY = "com.lorreza.congratulations_en.Congratulations";
	
	static final String CATEGORIES_PATH = "categories";
	public static final Uri CATEGORIES_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CATEGORIES_PATH);
	
	/**
	 * Directory type for the whole table, "vnd.android.cursor.dir/vnd." followed by the authority
	 * and ".categories". The item type below uses the cursor item base instead.
	 */
	static final String CATEGORIES_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + CATEGORIES_PATH;
	
	static final String CATEGORIES_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." + CATEGORIES_PATH;
	
	static final String DATA_PATH = "data";
	public static final Uri DATA_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATA_PATH);
	
	static final String DATA_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + DATA_PATH;
	
	static final String DATA_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." + DATA_PATH;
	
	static final String CATEGORIES_TABLE = "categories";
	static final String CATEGORIES_ID = "_id";
	static final String CATEGORIES_NAME = "name";
	static final String CATEGORIES_SUBID = "subid";
	
	static final String DATA_TABLE = "data";
	static final String DATA_ID = "_id";
	static final String DATA_NAME = "data";
	static final String DATA_CID = "cid";
	
	/**
	 * Match codes returned by uriMatcher. They only need to be distinct within this provider.
	 */
	static final int URI_CATEGORIES = 1;
	static final int URI_CATEGORIES_ID = 2;
	static final int URI_DATA = 3;
	static final int URI_DATA_ID = 4;
	
	/**
	 * Any URI not registered below matches NO_MATCH, falls to the default branch of query and
	 * throws.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH, URI_CATEGORIES);
		// "#" matches only a numeric segment, so "categories/7" gives URI_CATEGORIES_ID and
		// "categories/abc" matches nothing.
		uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH + "/#", URI_CATEGORIES_ID);
		uriMatcher.addURI(AUTHORITY, DATA_PATH, URI_DATA);
		uriMatcher.addURI(AUTHORITY, DATA_PATH + "/#", URI_DATA_ID);
	}
	
	ExternalDbOpenHelper dbHelper;
	SQLiteDatabase db;
	
	@Override
	public boolean onCreate() {	
		Log.d(LOG_TAG, "onCreate");
		dbHelper = new ExternalDbOpenHelper(getContext());
		// Opens the database and, on first creation or after a version change, copies the bundled
		// zipped database over it. If the copy fails, an Error is thrown.
		dbHelper.initializeDataBase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Log.d(LOG_TAG, "query, " + uri.toString());
		
		String table = null;
		
		switch(uriMatcher.match(uri)){
		
		case URI_CATEGORIES:
			table = CATEGORIES_TABLE;
			
			Log.d(LOG_TAG, "URI_CATEGORIES");
			break;
		case URI_CATEGORIES_ID:
			table = CATEGORIES_TABLE;
			// The "#" pattern guarantees that this last segment is digits.
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_CATEGORIES_ID, " + id);
			// With no caller selection, a row URI for id 7 gives "_id = 7". A caller selection
			// "name = ?" becomes "name = ? AND _id = 7".
			if(TextUtils.isEmpty(selection)){
				selection = CATEGORIES_ID + " = " + id;
			}else{
				selection = selection + " AND " + CATEGORIES_ID + " = " + id;
			}
			break;
		case URI_DATA:
			table = DATA_TABLE;
			
			Log.d(LOG_TAG, "URI_DATA");
			break;
		case URI_DATA_ID:
			table = DATA_TABLE;
			String sid = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_DATA_ID, " + sid);
			if(TextUtils.isEmpty(selection)){
				selection = DATA_ID + " = " + sid;
			}else{
				selection = selection + " AND " + DATA_ID + " = " + sid;
			}
			break;
			
		default:
			// Unknown URIs are rejected here, before the database is opened.
			throw new IllegalArgumentException("Wrong URI: " + uri);
			
		}
		
		// Only reads happen here, so a readable handle is enough.
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		
		// The cursor watches the table-level URI, for example ".../categories", even for a
		// single-row query. List and row cursors therefore register the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + uri.getAuthority() + "/" + table));
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		Log.d(LOG_TAG, "getType, " + uri.toString());
		switch(uriMatcher.match(uri)){
		
		case URI_CATEGORIES:
			return CATEGORIES_CONTENT_TYPE;
		case URI_CATEGORIES_ID:
			return CATEGORIES_CONTENT_ITEM_TYPE;
		case URI_DATA:
			return DATA_CONTENT_TYPE;
		case URI_DATA_ID:
			return DATA_CONTENT_ITEM_TYPE;
			
		}
		// Unmatched URIs have no type, and null is returned instead of an exception.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
