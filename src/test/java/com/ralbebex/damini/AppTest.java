package com.ralbebex.damini;

import com.ralbebex.damini.data.SmsAppDataSource;
import com.ralbebex.damini.stubs.ContactsStandIn;
import com.ralbebex.damini.stubs.DeviceShadows;
import com.ralbebex.damini.stubs.Phone;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a new process would: the app's static state is cleared and
 * DaminiApplication.onCreate runs again on this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Phone phone;
	protected SmsAppDataSource db;

	@Before
	public void newProcess() throws Exception {
		clear(SmsAppDataSource.class, "instance");
		clear(Utility.class, "mPrefs");
		DaminiApplication.mContactDetailsList = null;
		DaminiApplication.setAppLaunchThruHotKeys(false);
		DaminiApplication.setAutoLaunchSmsSent(false);
		Utility.setLatLong(0, 0);
		DeviceShadows.SmsLog.sent.clear();
		((DaminiApplication) RuntimeEnvironment.getApplication()).onCreate();
		db = SmsAppDataSource.getInstance(RuntimeEnvironment.getApplication());
		ContactsStandIn.register("Asha Rao", "+919800000001", "Meera Nair", "+919800000002",
				"Ravi Kumar", "+919800000003");
		phone = new Phone();
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
