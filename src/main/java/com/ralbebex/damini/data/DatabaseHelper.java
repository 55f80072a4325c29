/*
 * Opens the SQLite database file through SQLiteOpenHelper. The first time the file is opened,
 * onCreate runs and builds the contacts_details table, whose only column is a non-null text
 * primary key id. onUpgrade does nothing, so raising the version leaves existing tables unchanged.
 */
package com.ralbebex.damini.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "smsappp.db";
	public static final String TABLE_MERCHANDISE_SUB_CATEGORY = "merchandise_sub_category";
	public static final String TABLE_CONTACTS_DETAILS = "contacts_details";
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lets a caller choose the file name, cursor factory and version instead of the fixed name and
	 * version 1.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	// Database creation sql statement
	
	private static final String DATABASE_CREATE_CONTACTS_DETAILS = "create table "
			+ TABLE_CONTACTS_DETAILS + "(" + "  id text primary key not null);";

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE_CONTACTS_DETAILS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
