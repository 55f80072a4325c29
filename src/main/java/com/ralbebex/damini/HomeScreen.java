/*
 * Home tab screen that keeps a shared list of emergency contacts and lets the user send them an
 * SMS or start a recording. Contact IDs come from SmsAppDataSource and are resolved through the
 * contacts provider into the static DaminiApplication.mContactDetailsList, which the adapter
 * displays and the send, record and delete paths all read. Before sending, getCurrentLocation
 * resets the Utility message and appends a map link, and GetAddress may append an address in the
 * background; sendSms then sends that message. The order is readContacts, then readContactsTask,
 * which runs getContactDetails off the UI thread and then calls doInitialWork and refreshList.
 * onResume also registers the device with the server while no server ID is stored.
 */
package com.ralbebex.damini;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbebex.damini.beans.ContactDetails;
import com.ralbebex.damini.beans.User;
import com.ralbebex.damini.data.SmsAppDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

/**
 * Also the click listener for the three action layouts, dispatched by view ID in onClick.
 */
public class HomeScreen extends Activity implements View.OnClickListener
{
	private ImageView mEmptyListImage;
	private LinearLayout mSendSmsLayout;
	private LinearLayout mStartRecordingLayout;
	private LinearLayout mAddNewContactLayout;
	private ListView mListView;
	/**
	 * Contact IDs loaded from SmsAppDataSource; getContactDetails uses them as the selection
	 * arguments of the provider query.
	 */
	private ArrayList<String> mContactIds;
	private ContactListAdapter mContactAdapter;
	/**
	 * Request code for the contact picker; onActivityResult matches it to reload contacts.
	 */
	private final int SCREEN_CONTACTS = 1001;
	/**
	 * Stays 0 until the first doInitialWork call, which sets it to 1 on every path, so auto-send
	 * runs at most once per instance.
	 */
	private int count = 0;
	/**
	 * Replaced with a new tracker on each getCurrentLocation call and in GPSLocation.onPreExecute.
	 */
	private GPSTracker gps;
	/**
	 * Set in onBackPressed; GPSLocation then skips showing its progress dialog.
	 */
	private boolean backPressed = false;
	private ProgressBar progress;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateView();
	}

	public void inflateView()
	{
		setContentView(R.layout.homescreen);
		mEmptyListImage = (ImageView) findViewById(R.id.empty_contact);
		mSendSmsLayout = (LinearLayout) findViewById(R.id.sms_layout);
		mStartRecordingLayout = (LinearLayout) findViewById(R.id.recording_layout);
		mAddNewContactLayout = (LinearLayout) findViewById(R.id.contact_layout);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.GONE);
		mSendSmsLayout.setOnClickListener(this);
		mStartRecordingLayout.setOnClickListener(this);
		mAddNewContactLayout.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.contact_list);
		// A transparent cache colour hint keeps the list background from turning solid while scrolling
		// over a non-opaque background.
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mContactAdapter = new ContactListAdapter(this);
		mListView.setAdapter(mContactAdapter);

		// The list starts hidden behind the empty image; refreshList swaps them once contacts
		// exist.
		mEmptyListImage.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

				// This is the fully qualified android.util.Log, not the package's own Log class,
				// so it really writes to the log.
				android.util.Log.v("long clicked", "pos " + pos);
				showAlertDialog(pos);
				return true;
			}
		});

	}

	/**
	 * pos indexes the shared contact list directly, which works because the adapter's getItem and
	 * getItemId are positions into that same list.
	 */
	public void showAlertDialog(final int pos) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(getString(R.string.contact_remove_message));
		builder1.setCancelable(true);
		builder1.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// get(pos) throws for an out-of-range index rather than returning null;
						// the check only skips null entries.
						if (DaminiApplication.mContactDetailsList.get(pos) != null) {
							// Removed from the store first, so a later readContacts will not bring
							// the contact back.
							SmsAppDataSource.getInstance(getApplicationContext()).deleteContact(
									DaminiApplication.mContactDetailsList.get(pos).getContactId());
							// remove(int) shifts later entries down; after refreshList the adapter
							// holds this same list object, so notifyDataSetChanged is enough.
							DaminiApplication.mContactDetailsList.remove(pos);
							mContactAdapter.notifyDataSetChanged();
							if (DaminiApplication.mContactDetailsList.size() > 0)
								mEmptyListImage.setVisibility(View.GONE);
							else
								mEmptyListImage.setVisibility(View.VISIBLE);
						}
						dialog.cancel();
					}
				});

		builder1.setNegativeButton(
				"No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.contact_layout:
			Intent intent = new Intent(getApplicationContext(), ContactsListScreen.class);
			// The picker's RESULT_OK reply is handled in onActivityResult, which reloads contacts
			// from the store.
			startActivityForResult(intent, SCREEN_CONTACTS);
			break;

		case R.id.sms_layout:
			// getCurrentLocation returns 0 for a fix (map link added), 1 when GPS is unavailable
			// (settings dialog, nothing sent) and 2 when no coordinates were read (toast, then
			// send without a link).
			if (DaminiApplication.mContactDetailsList != null && DaminiApplication.mContactDetailsList.size() > 0)
			{
				int result = getCurrentLocation(this, false);
				if (result == 1) {
					// With startRecording false, the Cancel button of this dialog only closes it,
					// so no SMS goes out on this path.
					showSettingsAlert(this, false);
				} else if (result == 2) {
					Toast.makeText(this, "Cannot find location!", Toast.LENGTH_LONG).show();
					sendSms();
				} else {
					sendSms();
				}
			} else
				Toast.makeText(this, getString(R.string.no_contacts_in_list), Toast.LENGTH_LONG).show();
			break;
		case R.id.recording_layout:
			if (DaminiApplication.mContactDetailsList != null && DaminiApplication.mContactDetailsList.size() > 0)
			{
				int result = getCurrentLocation(this, true);
				if (result == 1) {
					// Passing true makes the dialog's Cancel button open the recorder anyway.
					showSettingsAlert(this, true);
				} else if (result == 2) {

					Toast.makeText(this, "Cannot find location!", Toast.LENGTH_LONG).show();
					displayVideoActivity();
				} else {
					displayVideoActivity();
				}
			} else
				Toast.makeText(this, getString(R.string.no_contacts_in_list), Toast.LENGTH_LONG).show();
			break;

		}
	}

	/**
	 * Flattens the arrays in order, e.g. [["a","b"],["c"]] gives ["a","b","c"]; an empty list
	 * gives an empty array.
	 */
	String[] convert(List<String[]> from) {

		ArrayList<String> to = new ArrayList<String>();
		for (String[] strings : from) {
			Collections.addAll(to, strings);
		}
		return to.toArray(new String[to.size()]);
	}

	public boolean getContactDetails()
	{
		if (DaminiApplication.mContactDetailsList != null)
			DaminiApplication.mContactDetailsList = null;
		// The shared list is always replaced with a fresh empty one, so with no stored IDs it ends
		// empty and false is returned.
		DaminiApplication.mContactDetailsList = new ArrayList<ContactDetails>();
		if (mContactIds != null && mContactIds.size() > 0)
		{
			String selectionBuff = " _id IN (";
			// Adds size-1 "?," placeholders and then the closing "?)": three IDs give " _id IN
			// (?,?,?)", matching the three selection arguments.
			for (int i = 0; i < mContactIds.size() - 1; i++)
			{
				selectionBuff += "?,";
			}
			selectionBuff += "?)";
			String[] projection = {
					ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER
			};

			String[] selection = mContactIds.toArray(new String[0]);

			// One ContactDetails is built per returned row, so the list length follows the rows
			// the query returns, not the number of IDs.
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					selectionBuff,
					selection, null);
			// A null cursor throws here; readContactsTask catches the exception and reports false.
			while (cursor.moveToNext())
			{
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				ContactDetails c = new ContactDetails();
				c.setContactId(id);
				c.setContactName(name);
				c.setPhNo(phoneNumber);
				DaminiApplication.mContactDetailsList.add(c);

			}
			cursor.close();
			return true;
		}
		return false;
	}

	public void sendSms()
	{
		SmsManager smsManager = SmsManager.getDefault();
		// With no SIM the method returns before sending anything and shows no toast.
		if (!Utility.isSimExists())
		{
			return;
		}
		for (ContactDetails contact : DaminiApplication.mContactDetailsList)
		{
			// Every contact gets the same text from Utility.getMessage(); with null sent and
			// delivery intents, no send result is reported back.
			smsManager.sendTextMessage(contact.getPhNo(), null, Utility.getMessage(), null, null);
		}
		Toast.makeText(this, getResources().getString(R.string.sms_sent_message), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registration runs only while no server ID is stored and a data or Wi-Fi connection
		// exists, so a failed attempt is retried on the next resume.
		if (Utility.getServerId() == null && (NetworkUtil.hasDataConnection(this) || NetworkUtil.isOnWifi(this)))
			new UserRegisterTask().execute();
		TabScreenActivity.myTabLayoutDemo.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		// Runs on every resume, reusing the cached list when one exists.
		reloadData();
	}

	public void reloadData()
	{
		// A null list means contacts were never loaded, so they are read from the store; otherwise
		// the cached list is shown as is.
		if (DaminiApplication.mContactDetailsList == null || DaminiApplication.mContactDetailsList.size() < 0) {
			readContacts();
		} else {
			refreshList();
			// Auto-send applies only to a hotkey launch with send-at-launch enabled; doInitialWork's
			// counter keeps it to one run. After readContacts, readContactsTask runs it instead, once
			// the contacts are loaded.
			if (DaminiApplication.isAppLaunchThruHotKeys() && Utility.isEnableSmsAtLaunch()) {
				doInitialWork();
			}
		}
	}

	public void readContacts()
	{
		// IDs are read on the UI thread; only the provider lookup runs in the background task.
		mContactIds = SmsAppDataSource.getInstance(getApplicationContext()).getAllContacts();
		new readContactsTask().execute();
	}

	public void refreshList() {

		if (DaminiApplication.mContactDetailsList != null && DaminiApplication.mContactDetailsList.size() > 0)
		{
			mEmptyListImage.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mContactAdapter.setListData(DaminiApplication.mContactDetailsList);
			mContactAdapter.notifyDataSetChanged();

		}
		else
		{
			mEmptyListImage.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Guarded twice: count limits it to one run per instance, and the application's auto-launch
	 * flag limits the send to one run per app.
	 */
	public void doInitialWork() {

		if (count == 0)
		{
			if (DaminiApplication.isAppLaunchThruHotKeys() && Utility.isEnableSmsAtLaunch()) {
				count++;
				int result = 0;
				if (!DaminiApplication.getAutoLaunchSmsSent()) {
					if (DaminiApplication.mContactDetailsList != null && DaminiApplication.mContactDetailsList.size() > 0)
					{
						// On result 1 only the settings dialog appears; its Cancel opens the
						// recorder but nothing is sent.
						result = getCurrentLocation(this, true);
						if (result == 1) {
							showSettingsAlert(this, true);
						} else if (result == 2) {

							Toast.makeText(this, "Cannot find location!", Toast.LENGTH_LONG).show();
							sendSms();
							displayVideoActivity();
						} else {
							sendSms();
							displayVideoActivity();
						}
					} else
						Toast.makeText(this, getString(R.string.no_contacts_in_list), Toast.LENGTH_LONG).show();
					// The flag is set even when the list was empty or GPS was off, so the
					// auto-send is not retried.
					DaminiApplication.setAutoLaunchSmsSent(true);
				}
			}
			if (count == 0) {
				count++;
			}

		}

	}

	public void displayVideoActivity()
	{
		// Checked again because the settings dialog's Cancel button can call this on its own.
		if (DaminiApplication.mContactDetailsList != null && DaminiApplication.mContactDetailsList.size() > 0)
		{
			Intent intent = new Intent(HomeScreen.this, MediaRecorderActivity.class);
			startActivity(intent);
		}
		else
			Toast.makeText(this, getString(R.string.no_contacts_in_list), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current list untouched.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SCREEN_CONTACTS)
				readContacts();
		}

	}

	/**
	 * Holds a reference to the list set by setListData rather than a copy, so changes to the
	 * shared list show after notifyDataSetChanged.
	 */
	class ContactListAdapter extends BaseAdapter
	{
		private Context mContext;
		private List<ContactDetails> contactList;

		public ContactListAdapter(Context context)
		{
			super();
			contactList = new ArrayList<ContactDetails>();
			mContext = context;
		}

		public void setListData(List<ContactDetails> cList)
		{
			contactList = cList;
		}

		@Override
		public int getCount()
		{
			return contactList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the ContactDetails at it.
			return (position);
		}

		@Override
		public long getItemId(int position)
		{
			return (position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			if (v == null)
			{

				// Inflated with no parent; a recycled convertView skips inflation and only has its
				// texts reset.
				v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.home_screen_row_view, null);
			}

			TextView contactName = (TextView) v.findViewById(R.id.contact_name);
			TextView contactNumber = (TextView) v.findViewById(R.id.ph_no);
			ContactDetails cd = contactList.get(position);
			contactName.setText(cd.getContactName());
			contactNumber.setText(cd.getPhNo());
			return v;
		}
	}

	/**
	 * The returned value is the Settings.Secure ANDROID_ID, which UserRegisterTask sends as the
	 * device ID.
	 */
	public String readUniqueId()
	{
		final TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tMgr.getLine1Number();
		tMgr.getDeviceId();
		final String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * Reverse-geocodes one coordinate pair, and its only visible effect is appending the address
	 * to the Utility message; onPostExecute does nothing with the returned string.
	 */
	public class GetAddress extends AsyncTask<Void, Void, String> {
		Context context;
		double latitude;
		double longitude;

		ProgressDialog progressDialog = null;
		StringBuffer addressBuffer = new StringBuffer();

		GetAddress(Context con, double lat, double lng) {
			this.context = con;
			this.latitude = lat;
			this.longitude = lng;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Geocoder geoCoder = new Geocoder(context, Locale.getDefault());

			try {
				// Asks for at most one match; an IOException returns null and appends nothing.
				List<Address> addresses = geoCoder.getFromLocation(this.latitude, this.longitude, 1);
				String addr = new String();

				// With no match the buffer stays empty, so nothing is appended and an empty string
				// is returned.
				if (addresses.size() > 0) {

					addr = addresses.get(0).getAddressLine(0);
					String city = addresses.get(0).getAddressLine(1);
					String country = addresses.get(0).getAddressLine(2);
					String part = addresses.get(0).getSubLocality();
					if (part != null) {
						addressBuffer.append(" ");
						addressBuffer.append(part);
					}
					part = addresses.get(0).getLocality();
					if (part != null) {
						addressBuffer.append(" ");
						addressBuffer.append(part);
					}
					part = addresses.get(0).getAdminArea();
					if (part != null) {
						addressBuffer.append(" ");
						addressBuffer.append(part);
					}
					if (city != null) {
						addressBuffer.append(" ");
						addressBuffer.append(city);
					}
					if (addr != null) {
						addressBuffer.append(" ");
						addressBuffer.append(addr);
					}
					if (country != null) {
						addressBuffer.append(" ");
						addressBuffer.append(country);
					}
					// " Address: " is appended only when at least one part was found.
					if (addressBuffer.length() > 0) {
						Utility.appendMessage(" Address: ");
						Utility.appendMessage(addressBuffer.toString().trim());
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			return addressBuffer.toString();
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Fetches a location with a spinner and then acts on the result: 1 opens the settings dialog,
	 * 2 shows a toast and records only when startRecording is true, and 0 records or sends an SMS
	 * depending on startRecording.
	 */
	public class GPSLocation extends AsyncTask<Void, Void, Integer> {
		boolean startRecording = false;
		Context mContext;
		ProgressDialog progressDialog = null;

		GPSLocation(Context context, boolean recording) {
			this.mContext = context;
			this.startRecording = recording;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!backPressed) {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Getting GPS Location...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setProgress(1);
				progressDialog.show();
			}
			// Created on the UI thread before doInBackground runs; getCurrentLocation then
			// replaces it with another tracker.
			gps = new GPSTracker(mContext);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is null when back had been pressed, so it is checked before dismissing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// check if GPS enabled
			if (result == 1) {
				showSettingsAlert(mContext, this.startRecording);
			} else if (result == 2) {
				Toast.makeText(HomeScreen.this, "Cannot find location!", Toast.LENGTH_LONG).show();
				if (this.startRecording) {
					displayVideoActivity();
				}
			} else {
				if (this.startRecording)
					displayVideoActivity();
				else
					sendSms();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = getCurrentLocation(HomeScreen.this, false);
			return result;
		}
	}

	/**
	 * The startRecording argument does not change the result; callers pass their own flag to
	 * showSettingsAlert.
	 */
	public int getCurrentLocation(Context context, boolean startRecording) {
		int bRetValue = 0;
		gps = new GPSTracker(context);
		// check if GPS enabled
		if (gps != null && gps.canGetLocation())
		{
			// The message is reset only when location is available, so on result 1 the previous
			// message stays as it was.
			Utility.resetMessage();
			// A zero latitude or longitude, the tracker's value when it has no location, returns 2
			// with no link appended; any other position, in any hemisphere, is a fix.
			if (!(gps.getLatitude() != 0 && gps.getLongitude() != 0)) {
				bRetValue = 2;
			} else {

				// The stored coordinates feed getMapUrl, and the same coordinates go to GetAddress
				// so its address follows the link.
				Utility.setLatLong(gps.getLatitude(), gps.getLongitude());
				Utility.appendMessage(Utility.getMapUrl());
				Utility.appendMessage(" ");
				// Without a connection only the map link is added and no geocoding is attempted.
				if (NetworkUtil.hasDataConnection(context) || NetworkUtil.isOnWifi(context))
					new GetAddress(HomeScreen.this, Utility.mLatitude, Utility.mLongitude).execute();
			}
		}
		else {
			bRetValue = 1;
		}
		return bRetValue;
	}

	/**
	 * Function to show settings alert dialog. On pressing Settings button will
	 * lauch Settings Options
	 * */

	public static void showSettingsAlert(Context context, boolean startRecording) {

		// Copied into finals so the anonymous listeners can capture them.
		final Context mContext = context;
		final boolean bStartRecording = startRecording;

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				context);

		alertDialog.setTitle("GPS is settings");

		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// The activity is started from the application context, which is not an
						// activity context, so a new task is required.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.getApplicationContext().startActivity(intent);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
						// When this is true the context must be a HomeScreen, or the cast throws.
						if (bStartRecording) {
							((HomeScreen) mContext).displayVideoActivity();
						}
					}
				});

		alertDialog.show();
	}

	public void displayProgress(boolean bValue) {
		if (bValue) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * POSTs a JSON User carrying the device ID to the register URL and parses the reply into a
	 * User; any protocol or I/O error returns null.
	 */
	class UserRegisterTask extends AsyncTask<Void, Void, User>
	{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(HomeScreen.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Registering Device...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		protected User doInBackground(Void... unsued)
		{
			User user = null;
			User newUser = new User();
			String deviceId = readUniqueId();
			newUser.setDeviceId(deviceId);
			try
			{
				HttpClient client = new DefaultHttpClient();
				String url = Utility.getRegisterUrl();
				HttpPost post = new HttpPost(url);

				StringEntity se = new StringEntity(JacksonUtilConversion.getUserJSON(newUser));
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				post.setEntity(se);
				HttpResponse response = client.execute(post);

				HttpEntity resEntity = response.getEntity();
				String sResponse = EntityUtils.toString(resEntity);
				user = JacksonUtilConversion.getUser(sResponse);

			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return user;
		}

		protected void onPostExecute(User sResponse)
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// A null reply leaves the server ID unset, so onResume tries to register again.
			if (sResponse != null)
			{
				Utility.setServerId(sResponse.getId());
			}

		}
	}

	/**
	 * Loads contact details in the background behind a modal spinner; any exception from
	 * getContactDetails becomes false, which onPostExecute does not check.
	 */
	private class readContactsTask extends AsyncTask<String, String, Boolean>
	{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{

			progressDialog = new ProgressDialog(HomeScreen.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Reading Contacts...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		protected Boolean doInBackground(String... unsued)
		{
			boolean result = false;
			try
			{
				result = getContactDetails();
			} catch (Exception e)
			{
				return false;
			}

			return result;
		}

		protected void onPostExecute(Boolean sResponse)
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// doInitialWork runs after loading so any auto-send sees the new list; refreshList
			// then shows it.
			doInitialWork();
			refreshList();
		}
	}

	@Override
	public void onBackPressed() {
		// Set before super so a GPSLocation task started later does not show its dialog during
		// finishing.
		backPressed = true;
		super.onBackPressed();
	}
}
