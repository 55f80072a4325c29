/*
 * Gives every test a fresh copy of the app's state, as if the process were new. It also provides
 * helpers that store contacts, set up the SIM and location, and read back the sent texts.
 * newProcess must run first. It clears the singletons and static flags, re-runs the application's
 * onCreate, then registers the contacts and builds the Phone. Phone needs the application already
 * set up.
 */
package com.ralbebex.damini;

import com.ralbebex.damini.data.SmsAppDataSource;
import com.ralbebex.damini.stubs.ContactsStandIn;
import com.ralbebex.damini.stubs.DeviceShadows;
import com.ralbebex.damini.stubs.Phone;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a new process would: the app's static state is cleared and
 * DaminiApplication.onCreate runs again on this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected Phone phone;
	protected SmsAppDataSource db;

	@Before
	public void newProcess() throws Exception {
		// This clears the cached database and preference handles. Without it, getInstance and
		// Utility could keep a handle from an earlier test.
		clear(SmsAppDataSource.class, "instance");
		clear(Utility.class, "mPrefs");
		DaminiApplication.mContactDetailsList = null;
		DaminiApplication.setAppLaunchThruHotKeys(false);
		DaminiApplication.setAutoLaunchSmsSent(false);
		// Resets the stored position to 0,0, which the map-link test treats as having no fix.
		Utility.setLatLong(0, 0);
		// The sent log is a static list shared by every test, so it must be emptied here.
		DeviceShadows.SmsLog.sent.clear();
		((DaminiApplication) app).onCreate();
		db = SmsAppDataSource.getInstance(app);
		ContactsStandIn.register("Asha Rao", "+919800000001", "Meera Nair", "+919800000002",
				"Ravi Kumar", "+919800000003");
		phone = new Phone();
	}

	/**
	 * Stores the contact ids straight in the data source, skipping the picker.
	 */
	protected void save(String... contactIds) {
		for (String id : contactIds) {
			db.addContact(id);
		}
	}

	/** A ready SIM, and the GPS on with this last known fix (none when null). */
	protected void device(double[] fix) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With null, the GPS provider is still enabled but has no last location. GPSTracker then
		// reports that it can get a location, with 0,0.
		if (fix != null) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(fix[0]);
			location.setLongitude(fix[1]);
			shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
	}

	/** Every location provider off. */
	protected void locationOff() {
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Both providers must be off, because GPSTracker also accepts the network provider.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	protected List<String> sent() {
		List<String> texts = new ArrayList<String>();
		for (DeviceShadows.Sms sms : DeviceShadows.SmsLog.sent) {
			texts.add(sms.to + ": " + sms.text);
		}
		return texts;
	}

	/**
	 * Sets a static field to null by reflection. It works only for static fields, because
	 * set(null, ...) on an instance field throws a NullPointerException.
	 */
	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
