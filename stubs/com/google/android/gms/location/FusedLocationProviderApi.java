package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

// Stand-in for Google Play services' fused location provider: hands on to Android's
// LocationManager, GPS (high accuracy only) and network providers.
public class FusedLocationProviderApi {
	FusedLocationProviderApi() {
	}

	private static String[] providers(int priority) {
		return priority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER };
	}

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		final LocationManager lm = manager(client);
		final android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// The fused provider gives one merged stream, but a high-accuracy request here gets GPS
		// and network fixes separately, each at the request's interval. A provider the device
		// lacks is skipped.
		for (String p : providers(request.priority))
			if (lm.getAllProviders().contains(p))
				lm.requestLocationUpdates(p, request.interval, 0, forward, Looper.getMainLooper());
		client.addOnDisconnect(new Runnable() {
			@Override
			public void run() {
				lm.removeUpdates(forward);
			}
		});
	}

	// The newest fix known to the GPS or network provider, or null.
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location best = null;
		for (String p : providers(LocationRequest.PRIORITY_HIGH_ACCURACY)) {
			Location l = lm.getAllProviders().contains(p) ? lm.getLastKnownLocation(p) : null;
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		return best;
	}
}
