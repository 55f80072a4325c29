package com.ralbebex.damini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Launches the app, with the alert sent at launch, when the dialled number is the stored launch
 * key sequence; that call is dropped.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if (number != null && number.equals(Utility.getAppLaunchKeySeq())) {
			setResultData(null);
			DaminiApplication.setAppLaunchThruHotKeys(true);
			Intent launch = new Intent(context, TabScreenActivity.class);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(launch);
		}
	}
}
