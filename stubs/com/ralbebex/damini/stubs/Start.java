// The start: runs the app as a phone would, under Robolectric, with the contacts and server
// stand-ins. It prints the screen, then takes a user's actions, one a line, from standard input:
//   tab N | tap TEXT | long TEXT | type TEXT | back | dial NUMBER | wait SECONDS | quit
package com.ralbebex.damini.stubs;

import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ralbebex.damini.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ServerStandIn server = new ServerStandIn(Utility.host);
		Application app = RuntimeEnvironment.getApplication();
		ContactsStandIn.register("Asha Rao", "+919800000001", "Meera Nair", "+919800000002",
				"Ravi Kumar", "+919800000003");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocationManager locations = app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9716);
		here.setLongitude(77.5946);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "MG Road");
		address.setLocality("Bengaluru");
		address.setLatitude(12.9750);
		address.setLongitude(77.6060);
		DeviceShadows.Places.known.add(address);
		dalvik.system.CloseGuard.setEnabled(false);
		Phone phone = new Phone();
		phone.launch();
		int toasts = 0;
		int sms = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line = "";
		do {
			String[] words = line.trim().split(" ", 2);
			String arg = words.length > 1 ? words[1] : "";
			try {
				act(phone, words[0], arg);
			} catch (RuntimeException e) {
				System.out.println("[cannot] " + e.getMessage());
			}
			System.out.print(phone.read());
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast()
						+ (ShadowToast.shownToastCount() > toasts + 1 ? " (and an earlier one)" : ""));
				toasts = ShadowToast.shownToastCount();
			}
			for (; sms < DeviceShadows.SmsLog.sent.size(); sms++) {
				System.out.println("[sent] " + DeviceShadows.SmsLog.sent.get(sms));
			}
			for (android.content.Intent outside : phone.outside) {
				System.out.println("[opened outside the app] " + outside.getAction());
			}
			phone.outside.clear();
			System.out.println("> ");
		} while ((line = in.readLine()) != null && !line.trim().equals("quit"));
		server.stop();
	}

	private static void act(Phone phone, String action, String arg) {
		switch (action) {
		case "tab": phone.tab(Integer.parseInt(arg)); break;
		case "tap": phone.tap(arg); break;
		case "long": phone.longPress(arg); break;
		case "type": phone.type(arg); break;
		case "back": phone.back(); break;
		case "dial": System.out.println("[call goes on to] " + phone.dial(arg)); break;
		case "wait": phone.waitSeconds(Integer.parseInt(arg)); break;
		default: break;
		}
	}
}
