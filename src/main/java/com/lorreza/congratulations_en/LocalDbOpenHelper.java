/*
 * Creates the local SQLite database local.db with two tables. favorite holds a row key, a linked
 * id column and a text name; my holds a row key and a text name.
 */
package com.lorreza.congratulations_en;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//===============================================
//-------DatabaseOpenHelper
//===============================================
public class LocalDbOpenHelper extends SQLiteOpenHelper{
	 public static String DATA;
	
	static final String DB_NAME="local.db";
	static final int DB_VER=1;
	final String TABLE_NAME_FAVORITE="favorite";
	final String TABLE_NAME_MY="my";
	static final String FAVORITE_JOIN_ID="id";
	static final String FAVORITE_ID="_id";
	static final String FAVORITE_NAME="name";
	static final String MY_ID="_id";
	static final String MY_NAME="name";
	/**
	 * INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so rows inserted without it get
	 * the next key.
	 */
	final String CREATE_TABLE_FAVORITE=
			"CREATE TABLE "+TABLE_NAME_FAVORITE+
			"( "+FAVORITE_ID+" INTEGER PRIMARY KEY, "+
				FAVORITE_JOIN_ID+" INTEGER, "+
				FAVORITE_NAME+" TEXT"+
				")";
	final String CREATE_TABLE_MY=
			"CREATE TABLE "+TABLE_NAME_MY+
			"( "+MY_ID+" INTEGER PRIMARY KEY, "+
				MY_NAME+" TEXT"+
				")";
	
	Context mContext;
	
	public LocalDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		Log.d("DbHelper", "constructor called");
        mContext=context;
	}

	/**
	 * Runs only when local.db does not exist yet, creating both tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DbHelper", "onCreate() called");

		db.execSQL(CREATE_TABLE_FAVORITE);
		db.execSQL(CREATE_TABLE_MY);
	}

	/**
	 * Makes no schema change when DB_VER rises, so existing tables stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DbHelper", "onUpgrade() called");
	}
}
