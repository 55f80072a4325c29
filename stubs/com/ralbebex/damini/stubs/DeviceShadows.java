// Stand-in: Robolectric shadows for the phone that runs the app. The empty ones replace
// Robolectric's fakes of TabActivity, ActivityGroup, TabHost and TabSpec so that the framework's
// own code starts each tab's activity; Places is the geocoder; SmsLog keeps every text message
// the radio was given.
package com.ralbebex.damini.stubs;

import android.app.ActivityGroup;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.telephony.SmsManager;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowViewGroup;

public class DeviceShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class SandboxAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The geocoder: answers with the known places nearest to the coordinates. */
	@Implements(Geocoder.class)
	public static class Places {
		public static final List<Address> known = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> nearest = new ArrayList<Address>(known);
			nearest.sort(Comparator.comparingDouble(place -> Math.hypot(
					place.getLatitude() - latitude, place.getLongitude() - longitude)));
			return nearest.subList(0, Math.min(maxResults, nearest.size()));
		}
	}

	/** A text message handed to the radio: its number and text. */
	public static class Sms {
		public final String to;
		public final String text;

		Sms(String to, String text) {
			this.to = to;
			this.text = text;
		}

		@Override
		public String toString() {
			return "SMS to " + to + ": " + text;
		}
	}

	@Implements(SmsManager.class)
	public static class SmsLog extends ShadowSmsManager {
		public static final List<Sms> sent = new ArrayList<Sms>();

		@Implementation
		@Override
		protected void sendTextMessage(String destinationAddress, String scAddress, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			sent.add(new Sms(destinationAddress, text));
			super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}
	}
}
