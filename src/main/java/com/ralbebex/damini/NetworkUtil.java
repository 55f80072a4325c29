package com.ralbebex.damini;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Util class to check Internet connectivity.
 * 
 */

public class NetworkUtil {

	/**
	 * Method to check internet connectivity.
	 * 
	 * @return true if internet is available.
	 */
	public static boolean hasDataConnection(Context ctx) {
		// true only if the active network is available and connected,
		// false otherwise

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing service or no active network both give false; the network must be available
		// and connected.
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if ((netInfo != null) && (netInfo.isAvailable())
					&& (netInfo.isConnected())) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	public static boolean isOnWifi(Context ctx) {
		// true only if the wifi network is available and connected,
		// false otherwise

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {

			// Checks the Wi-Fi network even when it is not the active one.
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((netInfo != null) && (netInfo.isAvailable())
					&& (netInfo.isConnected())) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}
}
