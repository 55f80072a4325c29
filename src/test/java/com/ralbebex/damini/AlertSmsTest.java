/*
 * Drives the Send SMS button end to end and checks the texts that reach the radio. The cases are a
 * fix in the southern and western hemispheres, location turned off, GPS on with no fix, and no
 * SIM. A direct check covers the map link that Utility builds.
 */
package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlertSmsTest extends AppTest {

	@Test
	public void sendSmsTextsAlertWithMapLinkToEveryContact() {
		save("1", "2");
		device(new double[] { -22.9068, -43.1729 });
		phone.launch();
		phone.tap("Send SMS");
		// Contains the trailing space that the tests expect after the map link.
		String text = "I am in trouble.Map: http://maps.google.com/maps?q=-22.9068,-43.1729 ";
		assertEquals(Arrays.asList("+919800000001: " + text, "+919800000002: " + text), sent());
		assertEquals(app.getString(R.string.sms_sent_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noLocationProviderAsksForSettingsAndSendsNothing() {
		save("1", "2");
		locationOff();
		phone.launch();
		phone.tap("Send SMS");
		assertTrue(phone.read().contains("GPS is not enabled. Do you want to go to settings menu?"));
		phone.tap("Settings");
		// The settings intent leaves the app, so Phone keeps it in outside rather than opening it.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, phone.outside.get(0).getAction());
		assertTrue(sent().isEmpty());
	}

	@Test
	public void noFixSendsWithoutLink() {
		save("1");
		device(null);
		phone.launch();
		phone.tap("Send SMS");
		// Without a fix the test expects a warning toast, while the alert still goes out without
		// the Map part.
		assertTrue(ShadowToast.showedToast("Cannot find location!"));
		assertEquals(Arrays.asList("+919800000001: I am in trouble."), sent());
	}

	@Test
	public void noReadySimSendsNothing() {
		save("1");
		device(new double[] { 12.9716, 77.5946 });
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		phone.launch();
		phone.tap("Send SMS");
		assertTrue(sent().isEmpty());
		assertEquals("Sim not exists! Please insert sim.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapLinkForAFixInAnyHemisphereButNotWithoutOne() {
		Utility.setLatLong(12.9, 77.6);
		assertEquals("Map: http://maps.google.com/maps?q=12.9,77.6", Utility.getMapUrl());
		Utility.setLatLong(-33.9, -151.2);
		assertEquals("Map: http://maps.google.com/maps?q=-33.9,-151.2", Utility.getMapUrl());
		// A zero longitude is expected to count as no fix, so no link is made.
		Utility.setLatLong(12.9, 0);
		assertNull(Utility.getMapUrl());
	}
}
