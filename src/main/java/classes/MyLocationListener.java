/*
 * Copies each location update into shared static coordinates that other code reads.
 */
package classes;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps GlobalParmeters.Latitude and Longitude at the last GPS fix.
 */
public class MyLocationListener implements LocationListener {

	/**
	 * Each update overwrites both, regardless of accuracy.
	 */
	public void onLocationChanged(Location loc) {
		GlobalParmeters.Latitude=loc.getLatitude();
		GlobalParmeters.Longitude=loc.getLongitude();
	}

	/**
	 * Disabling a provider leaves the last coordinates in place.
	 */
	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
