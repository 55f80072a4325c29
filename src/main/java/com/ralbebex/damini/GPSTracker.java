/*
 * Reads a last known position once, in the constructor, trying the GPS provider before the network
 * provider. The getters only return what the constructor stored, so a new instance is needed for a
 * newer position.
 */
package com.ralbebex.damini;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known location from the GPS provider, else from the network provider.
 */
public class GPSTracker {

	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The array fixes the order: a GPS fix wins over a network fix because the loop stops at
		// the first provider that has one.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				// This turns true for any enabled provider, even one with no last fix; latitude
				// and longitude then stay 0.0, as they also do when no provider is enabled.
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					break;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
