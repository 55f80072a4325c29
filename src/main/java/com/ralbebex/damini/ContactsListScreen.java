/*
 * Lets the user pick phone contacts by checking rows, starting from the ids already stored in
 * SmsAppDataSource. Each onResume starts readContactsTask, which runs setupData off the UI thread
 * to query phone numbers and build the rows, then hands them to ContactListAdapter and enables
 * Search and Done. Row clicks flip a row's checked flag, keep selectedSearchResults in step and
 * record pending add or remove transactions in ContactsManager. Typing filters the shown rows by
 * name prefix, and Done applies the transactions, stores each checked shown contact and finishes
 * with RESULT_OK.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbebex.damini.beans.ContactDetails;
import com.ralbebex.damini.beans.SearchResultsContact;
import com.ralbebex.damini.beans.TransactionContact;
import com.ralbebex.damini.beans.TransactionType;
import com.ralbebex.damini.data.SmsAppDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsListScreen extends Activity implements TextWatcher {

	private EditText mInputSearch;
	private Button mDoneButton;
	private ListView mListView;
	/**
	 * Every phone row from the last load, in cursor order; search filters from this list, not from
	 * the shown one.
	 */
	private List<ContactDetails> mContacts = new ArrayList<ContactDetails>();
	private ContactListAdapter mContactAdapter;
	private ProgressBar progress;
	/**
	 * Contact ids stored in SmsAppDataSource when the last load ran; a click uses it to tell a
	 * stored contact from a new one.
	 */
	private ArrayList<String> mContactIds;

	/**
	 * Rows the adapter shows; once onPostExecute hands it over it is the adapter's own list, so
	 * filtering clears and refills it in place.
	 */
	private ArrayList<SearchResultsContact> adapterSearchResults = new ArrayList<SearchResultsContact>();
	/**
	 * Checked rows, kept across searches so a row found again reuses the same object and checked
	 * flag.
	 */
	private ArrayList<SearchResultsContact> selectedSearchResults = new ArrayList<SearchResultsContact>();

	private boolean bLoading = false;
	ContactsManager contactsManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactsManager = new ContactsManager(getApplicationContext());
		inflateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Contacts reload each time the activity comes to the front, so the list follows the
		// phone's contacts and stored ids as they are then.
		new readContactsTask().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the spinner if the activity leaves view while a load is still running.
		if (bLoading) {
			progress.setVisibility(View.GONE);
		}
	}

	public void inflateView() {

		setContentView(R.layout.contacts_screen);
		mInputSearch = (EditText) findViewById(R.id.input_search);
		// Search and Done stay off until a load succeeds; onPostExecute enables them.
		mInputSearch.setEnabled(false);
		mInputSearch.addTextChangedListener(this);
		mDoneButton = (Button) findViewById(R.id.done_button);
		mDoneButton.setEnabled(false);
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending transactions are applied first, so unchecked stored contacts are deleted
				// before setResultAndFinish stores the checked ones.
				contactsManager.updateContacts();
				setResultAndFinish();

			}
		});
		mListView = (ListView) findViewById(R.id.contact_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				boolean newContact;
				// position indexes the shown list, which after a search holds only the matching
				// rows; a reload builds its new list apart until it is shown.
				SearchResultsContact src = mContactAdapter.getList().get(position);
				String cid = src.getContact().getContactId();
				// A contact is new when its id was not stored at load time; ContactsManager uses
				// this to decide whether a click queues a transaction or cancels one.
				if(mContactIds.contains(cid)){
					newContact = false;
				}else{
					newContact = true;
				}
				
				if (src.isChecked()) {
					src.setChecked(false);
					// Removes only the first entry whose contact id matches the clicked row.
					for(int i=0;i<selectedSearchResults.size();i++){
						String selectedContactId = selectedSearchResults.get(i).getContact().getContactId();
						String clickedContactId = src.getContact().getContactId();
						if(selectedContactId.equals(clickedContactId)){
							selectedSearchResults.remove(i);
							break;
						}
					}
					TransactionContact tcontact = new TransactionContact(cid,
							TransactionType.Remove);
					// For a stored contact this queues a Remove once per id; for a new one it
					// cancels the queued Add.
					contactsManager.removeContact(tcontact,newContact);
					
				} else {
					src.setChecked(true);
					selectedSearchResults.add(src);
					TransactionContact contact = new TransactionContact(cid,
							TransactionType.Add);
					// For a new contact this queues an Add once per id; for a stored contact it
					// cancels a queued Remove, so unchecking then rechecking nets to nothing.
					contactsManager.addContact(contact,newContact);

				}
				mContactAdapter.notifyDataSetChanged();

			}
		});
		// The adapter has no list until readContactsTask's onPostExecute calls setList.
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
		
		if(adapterSearchResults != null){
			adapterSearchResults = null;
		}
		adapterSearchResults = new ArrayList<SearchResultsContact>();
		// Checks and pending transactions start again from the stored contacts on each load.
		selectedSearchResults = new ArrayList<SearchResultsContact>();
		contactsManager = new ContactsManager(getApplicationContext());
		// Stored ids are read before the query so each row's starting checked flag can be set as
		// it is built.
		mContactIds = SmsAppDataSource.getInstance(getApplicationContext())
				.getAllContacts();

		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};

       
        
        // A null cursor makes moveToNext throw, which doInBackground catches and turns into a
        // failed load.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                         projection, 
                         null , 
                         null, null);
		
		mContacts = new ArrayList<ContactDetails>();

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
			// Index follows cursor order: the first phone row gets 0, the next 1, and so on.
			c.setIndex(i++);
			c.setContactName(name);
			c.setPhNo(phoneNumber);
			c.setContactId(id);

			mContacts.add(c);
			// A stored id starts its row checked and in selectedSearchResults, so Done keeps it
			// unless the user unchecks it.
			int index = mContactIds.indexOf(c.getContactId());

			SearchResultsContact src = new SearchResultsContact(c);
			if (index >= 0) {
				src.setChecked(true);
				selectedSearchResults.add(src);
			} else {
				src.setChecked(false);
			}
			adapterSearchResults.add(src);

		}
		cursor.close();
		
	}

	public void setResultAndFinish() {
		
		// getSelectedContacts reads the shown list, so after a search only checked rows that match
		// it are stored here.
		List<ContactDetails> selectedContactsIds = getSelectedContacts();

		for (ContactDetails contact : selectedContactsIds) {
			SmsAppDataSource.getInstance(getApplicationContext()).addContact(
					contact.getContactId());
		} 

		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Returns the selected contacts.
	 * 
	 * @return the contacts checked in the current list
	 */
	public List<ContactDetails> getSelectedContacts() {
		List<ContactDetails> contactsList = new ArrayList<ContactDetails>();
		for(SearchResultsContact src : adapterSearchResults){
			if(src.isChecked()){
				contactsList.add(src.getContact());
			}
		}
		return contactsList;
	}

	/**
	 * Binds each SearchResultsContact to a contact_row_view row showing name, number and a
	 * checkbox drawn from the row's checked flag.
	 */
	class ContactListAdapter extends BaseAdapter {
		private List<SearchResultsContact> contactList;
		private Context mContext;

		public ContactListAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Keeps the given list itself, not a copy, so later in-place changes show after
		 * notifyDataSetChanged.
		 */
		public void setList(List<SearchResultsContact> cList) {
			contactList = cList;
		}
		
		public List<SearchResultsContact> getList(){
			return contactList;
		}

		@Override
		public int getCount() {
			// Needs setList first; onPostExecute calls setList before setAdapter.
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

			if (v == null) {
				v = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.contact_row_view, null);
			}

			TextView contactName = (TextView) v.findViewById(R.id.contact_name);
			TextView contactNumber = (TextView) v.findViewById(R.id.ph_no);
			CheckBox checkContact = (CheckBox) v.findViewById(R.id.check_contact);

			SearchResultsContact cd = contactList.get(position);
			
			contactName.setText(cd.getContact().getContactName());
			contactNumber.setText(cd.getContact().getPhNo());

			checkContact.setTag(cd.getContact().getIndex());
			// The checkbox only mirrors the flag; the row click listener is what changes it.
			checkContact.setChecked(cd.isChecked());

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

			// Any exception from setupData, such as a failed query, reports false instead of
			// ending the background work with a crash.
			boolean result = true;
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
			// On failure Search and Done stay disabled and the adapter keeps whatever list it had.
			if (response) {
				mDoneButton.setEnabled(true);
				mInputSearch.setEnabled(true);
				
				// Handing over the new list here, on the UI thread, is what makes the rebuilt rows
				// visible.
				mContactAdapter.setList(adapterSearchResults);
				mListView.setAdapter(mContactAdapter);
			} else {
				Toast.makeText(ContactsListScreen.this, "Cannot read contacts!", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Matches by case-insensitive name prefix: "jo" keeps "John" and "JOANNA" but not "Bob";
		// an empty search keeps every row.
		String searchString = mInputSearch.getText().toString();
		int textLength = searchString.length();
		if (adapterSearchResults != null) {
			
			adapterSearchResults.clear();

			for (int i = 0; i < mContacts.size(); i++) {
				ContactDetails cd = mContacts.get(i);
				String name = cd.getContactName();
				// Names shorter than the search text cannot match and are skipped before substring
				// is called.
				if (textLength <= name.length()) {
					if (searchString.equalsIgnoreCase(name
							.substring(0, textLength))) {
						// A contact already checked is shown through its object from
						// selectedSearchResults, so its checked flag carries over; others get a
						// fresh row object.
						SearchResultsContact src  =contactExistsInCheckedList(cd);
						if(src != null){
							adapterSearchResults.add(src);
						}else{
							adapterSearchResults.add(new SearchResultsContact(cd));
						}
						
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
	
	/**
	 * Linear search of selectedSearchResults by exact contact id; returns null when either
	 * argument is null or nothing matches.
	 */
	private SearchResultsContact contactExistsInCheckedList(ContactDetails cd){
		
		SearchResultsContact ret = null;
		if(selectedSearchResults == null || cd == null){
			return ret;
		}
		Iterator<SearchResultsContact> iterator = selectedSearchResults.iterator();
		while(iterator.hasNext()){
			SearchResultsContact src = iterator.next();
			if(src.getContact().getContactId().equals(cd.getContactId()) ){
				ret = src;
				break;
			}
		}
		return ret;
	}
}
