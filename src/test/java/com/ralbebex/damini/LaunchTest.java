/*
 * Checks the Settings tab and the launch started by dialling a key sequence. It stores the
 * settings, then dials through Phone so that the outgoing-call receiver runs. It checks whether
 * the call is dropped, which screens open and which texts are sent.
 */
package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void settingsAreStoredAndShownAgain() {
		phone.launch();
		phone.tab(1);
		phone.tap(app.getString(R.string.lbl_sms_at_launch));
		// Reads the same preference file that the app writes, to see what the settings screen
		// stored.
		SharedPreferences prefs = app.getSharedPreferences("smsapp", 0);
		assertTrue(prefs.getBoolean("send_sms_at_launch", false));
		// Checking the box also stores the default key sequence when none was stored.
		assertEquals(app.getString(R.string.default_launch_key), prefs.getString("app_launch_key_seq", null));
		// Typed text is expected to be stored trimmed of the spaces around it.
		phone.type(" #99# ");
		assertEquals("#99#", prefs.getString("app_launch_key_seq", null));

		// Launching again must show the stored box and key, read back from the preferences.
		phone.launch();
		phone.tab(1);
		assertTrue(phone.read().endsWith("[x] Send SMS at launch\nLaunch key sequence\n[field] #99#\n"));
	}

	/** SMS at launch as set, the default key sequence, two contacts, a SIM and a fix. */
	private void ready(boolean smsAtLaunch) {
		Utility.enableSmsAtLaunch(smsAtLaunch);
		Utility.changeAppLaunchKeySeq(app.getString(R.string.default_launch_key));
		save("1", "2");
		device(new double[] { 12.9716, 77.5946 });
	}

	@Test
	public void dialledKeySequenceLaunchesAlertAndRecordingOnce() {
		ready(true);
		// Null means the receiver dropped the call. Both contacts then get the alert with a map
		// link.
		assertNull(phone.dial("*1234#"));
		assertEquals(2, sent().size());
		assertTrue(sent().get(1).startsWith("+919800000002: I am in trouble.Map: "));

		// The recording screen opens over the tab screen, and back returns to the tab screen.
		assertTrue(phone.top() instanceof MediaRecorderActivity);
		phone.back();
		assertTrue(phone.top() instanceof TabScreenActivity);
	}

	@Test
	public void withLocationOffTheLaunchAsksForSettingsAndSendsNothing() {
		ready(true);
		locationOff();
		phone.dial("*1234#");
		assertTrue(phone.read().contains("GPS is not enabled. Do you want to go to settings menu?"));
		assertTrue(sent().isEmpty());
	}

	@Test
	public void otherNumberGoesOnAndLaunchesNothing() {
		ready(true);
		// Any other number goes on unchanged. The app was never launched here, so nothing is open.
		assertEquals("5550100", phone.dial("5550100"));
		assertNull(phone.top());
		assertTrue(sent().isEmpty());
	}

	@Test
	public void withSmsAtLaunchOffTheLaunchSendsNothing() {
		ready(false);
		assertNull(phone.dial("*1234#"));
		// The launch still opens the home tab with SMS at launch off, but sends nothing.
		assertTrue(phone.screen() instanceof HomeScreen);
		assertTrue(sent().isEmpty());
	}
}
