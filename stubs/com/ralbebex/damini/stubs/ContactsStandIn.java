// Stand-in for the phone's contacts provider: answers queries on ContactsContract's Phone URI
// from a small SQLite table (_id, display_name, data1 = the number), with the projection,
// selection and arguments applied by SQLite itself.
package com.ralbebex.damini.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider for the contacts authority with the given name, number pairs. */
	public static ContactsStandIn register(String... namesAndNumbers) {
		ContactsStandIn provider = Robolectric.buildContentProvider(ContactsStandIn.class)
				.create(ContactsContract.AUTHORITY).get();
		for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, namesAndNumbers[i]);
			row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, namesAndNumbers[i + 1]);
			provider.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
		}
		return provider;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (_id integer primary key autoincrement,"
				+ " display_name text, data1 text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("phones", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("phones", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
	}
}
