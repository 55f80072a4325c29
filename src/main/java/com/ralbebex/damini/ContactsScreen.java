/*
 * Contact picker where each row's checked state lives in mSparseBooleanArray, keyed by the row's
 * index in cursor order rather than its position in the shown list. readContactsTask runs
 * setupData on each onResume to query phone numbers and mark stored ids true, then gives
 * searchResults to the adapter. Checkbox changes write the array through mCheckedChangeListener,
 * typing filters searchResults by name prefix, and Done deletes stored ids left unchecked and adds
 * each checked contact before finishing with RESULT_OK.
 */
package com.ralbebex.damini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbebex.damini.beans.ContactDetails;
import com.ralbebex.damini.data.SmsAppDataSource;

import java.util.ArrayList;
import java.util.List;

public class ContactsScreen extends Activity implements TextWatcher {

	private EditText mInputSearch;

	private Button mDoneButton;

	private ListView mListView;
	/**
	 * All phone rows from the last load, where each row's index equals its position in this list.
	 */
	private List<ContactDetails> mContacts;
	private ContactListAdapter mContactAdapter;
	private ProgressBar progress;
	/**
	 * The list the adapter shows; filtering clears and refills it in place.
	 */
	private ArrayList<ContactDetails> searchResults;
	/**
	 * Checked flags keyed by ContactDetails index, where a missing key reads as false; created
	 * once in onCreate, so entries from an earlier load stay after a reload.
	 */
	private SparseBooleanArray mSparseBooleanArray;
	private boolean bLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView();
		mSparseBooleanArray = new SparseBooleanArray();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new readContactsTask().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the spinner if the activity leaves view mid-load.
		if (bLoading) {
			progress.setVisibility(View.GONE);
		}
	}

	public void inflateView() {

		setContentView(R.layout.contacts_screen);
		mInputSearch = (EditText) findViewById(R.id.input_search);
		mInputSearch.setEnabled(false);
		mInputSearch.addTextChangedListener(this);
		mDoneButton = (Button) findViewById(R.id.done_button);
		mDoneButton.setEnabled(false);
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultAndFinish();

			}
		});
		mListView = (ListView) findViewById(R.id.contact_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Toggles the row's checkbox, whose listener updates mSparseBooleanArray, which
				// getCheckedItems reads.
				((CheckBox) arg1.findViewById(R.id.check_contact)).toggle();

			}
		});
		mContactAdapter = new ContactListAdapter(this);

		// Progress loading ProgressBar
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.GONE);
	}

	/**
	 * Should be executed in non-Ui thread. It retrieves the contacts and sets
	 * on the local data structure.
	 */
	public void setupData() {

		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };

		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, null);
		ArrayList<String> storedIds = SmsAppDataSource.getInstance(
				getApplicationContext()).getAllContacts();

		mContacts = new ArrayList<ContactDetails>();
		searchResults = new ArrayList<ContactDetails>();

		int i = 0;
		while (cursor.moveToNext()) {
			String id = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactDetails c = new ContactDetails();
			// Index counts up from 0 in cursor order and is the key into mSparseBooleanArray.
			c.setIndex(i++);
			c.setContactName(name);
			c.setPhNo(phoneNumber);
			c.setContactId(id);
			// Stored contacts start checked, so Done keeps them unless they are unchecked.
			if (storedIds.contains(id)) {
				mSparseBooleanArray.put(c.getIndex(), true);
			}

			mContacts.add(c);
		}
		cursor.close();

		// searchResults starts as a separate list holding every row, so the unfiltered list is
		// shown first.
		searchResults.addAll(mContacts);

	}

	public void setResultAndFinish() {

		ArrayList<String> selectedContactIds = new ArrayList<String>();
		// getCheckedItems scans every loaded row, so contacts hidden by a search still count.
		ArrayList<ContactDetails> selectedContacts = getCheckedItems();
		for (ContactDetails c : selectedContacts) {
			selectedContactIds.add(c.getContactId());
		}

		ArrayList<String> mContactIds = SmsAppDataSource.getInstance(
				getApplicationContext()).getAllContacts();

		// Stored ids the user left unchecked are deleted; then each checked contact is added,
		// including ones already stored.
		for (String cid : mContactIds) {
			if (!selectedContactIds.contains(cid)) {
				SmsAppDataSource.getInstance(getApplicationContext())
						.deleteContact(cid);
			}
		}

		for (ContactDetails c : selectedContacts) {
			SmsAppDataSource.getInstance(getApplicationContext()).addContact(
					c.getContactId());
		}

		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public ArrayList<ContactDetails> getCheckedItems() {
		ArrayList<ContactDetails> mTempArry = new ArrayList<ContactDetails>();
		if (mContacts != null) {
			for (int i = 0; i < mContacts.size(); i++) {
				// Relies on mContacts.get(i) having index i, as setupData builds it; flags {0:
				// true, 2: true} over rows A, B, C return A and C.
				if (mSparseBooleanArray.get(i)) {
					ContactDetails cd = mContacts.get(i);

					mTempArry.add(cd);
				}
			}
			return mTempArry;
		} else {
			return mTempArry;
		}
	}

	class ContactListAdapter extends BaseAdapter {
		private List<ContactDetails> contactList;
		private Context mContext;

		public ContactListAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Keeps the given list itself, so in-place filtering shows after notifyDataSetChanged.
		 */
		public void setListData(List<ContactDetails> cList) {
			contactList = cList;
		}

		@Override
		public int getCount() {
			// Needs setListData first; onPostExecute calls it before setAdapter.
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Inflates a row only when no recycled view is offered.
			if (v == null) {
				v = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.contact_row_view, null);
			}

			TextView contactName = (TextView) v.findViewById(R.id.contact_name);
			TextView contactNumber = (TextView) v.findViewById(R.id.ph_no);
			CheckBox checkContact = (CheckBox) v
					.findViewById(R.id.check_contact);

			ContactDetails cd = contactList.get(position);

			contactName.setText(cd.getContactName());
			contactNumber.setText(cd.getPhNo());

			// The tag is set before setChecked because a recycled view still carries
			// mCheckedChangeListener; setChecked fires it with this tag and the flag just read,
			// writing the same value back instead of touching the previous row's index.
			checkContact.setTag(cd.getIndex());
			checkContact.setChecked(mSparseBooleanArray.get(cd.getIndex()));
			checkContact.setOnCheckedChangeListener(mCheckedChangeListener);

			return v;
		}

	}

	/**
	 * Loads the contacts in the background while the progress bar is shown.
	 * 
	 */
	private class readContactsTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			bLoading = true;
			progress.setVisibility(View.VISIBLE);
			// Search and Done wait for the lists that the load rebuilds.
			mDoneButton.setEnabled(false);
			mInputSearch.setEnabled(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			boolean result = true;
			// Any exception from setupData, such as a null cursor, reports false.
			try {
				setupData();
			} catch (Exception e) {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			bLoading = false;
			progress.setVisibility(View.GONE);
			// On failure Search and Done stay disabled.
			if (response) {
				mDoneButton.setEnabled(true);
				mInputSearch.setEnabled(true);

				// The adapter gets the very list that search later filters in place.
				mContactAdapter.setListData(searchResults);
				mListView.setAdapter(mContactAdapter);
			} else {
				Toast.makeText(ContactsScreen.this, "Cannot read contacts!", Toast.LENGTH_LONG).show();
			}
		}

	}

	CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// The tag is the row's index, set in getView, so the flag lands on the contact and not
			// on its shown position.
			mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
		// Case-insensitive name prefix: "an" keeps "Anna" and "ANDY"; an empty search restores
		// every row.
		String searchString = mInputSearch.getText().toString();
		int textLength = searchString.length();
		// Filtering runs once the contacts are loaded, also after a search that matched nothing.
		if (searchResults != null) {
			searchResults.clear();

			for (int i = 0; i < mContacts.size(); i++) {
				String name = mContacts.get(i).getContactName();
				// Shorter names are skipped before substring could run past their end.
				if (textLength <= name.length()) {
					if (searchString.equalsIgnoreCase(name
							.substring(0, textLength))) {
						searchResults.add(mContacts.get(i));
					}
				}
			}

		}
		mContactAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
