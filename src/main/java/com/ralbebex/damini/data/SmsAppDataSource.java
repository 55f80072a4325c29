/*
 * Shares one instance that stores contact ids in the contacts_details table. Call open before
 * addContact, deleteContact or getAllContacts, because all three use the database field that open
 * assigns.
 */
package com.ralbebex.damini.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SmsAppDataSource {
	
	
	public static final String TAG = SmsAppDataSource.class.getName();

	// Database fields

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	private static final String[] ALL_CONTACTS_DETAILS_COLUMNS = { "id" };

	
	private static SmsAppDataSource instance = null;

	/**
	 * The context from the first call builds the helper; later calls reuse that instance and
	 * ignore their own context.
	 */
	public static synchronized SmsAppDataSource getInstance(Context ctx) {
		if (instance == null) {
			instance = new SmsAppDataSource(ctx);
		}

		return instance;
	}
	
	private SmsAppDataSource(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long addContact(String contactId)
	{
		ContentValues values = new ContentValues();
		values.put("id", contactId);
		// Returns the new row id, or -1 if the insert fails, for example when a duplicate id
		// violates the primary key.
		long insertId = database.insert(DatabaseHelper.TABLE_CONTACTS_DETAILS, null,values);
		return insertId;
	}
	
	public long deleteContact(String contactId)
	{
		String whereClause = "id=?";
		String[] whereArgs = new String[]{contactId};
		// The id is bound through the placeholder. Because id is the primary key, the returned
		// count is 0 or 1.
		long deletedRows = database.delete(DatabaseHelper.TABLE_CONTACTS_DETAILS, whereClause,whereArgs);
		return deletedRows;
	}

	public ArrayList<String> getAllContacts() 
	{
		ArrayList<String> al = new ArrayList<String>();
		Cursor cursor = database.query(DatabaseHelper.TABLE_CONTACTS_DETAILS,
				ALL_CONTACTS_DETAILS_COLUMNS, null, null, null, null, null);

		// On an empty table isAfterLast is already true, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			al.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();
		return al;
	}
}
