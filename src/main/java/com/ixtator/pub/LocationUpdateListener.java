package com.ixtator.pub;

import android.location.Location;
import android.location.LocationListener;

/**
 * Registered only briefly by {@link IxtaTorWeb} to prompt a location fix; the page reads the fix
 * back through getLastKnownLocation, so updates need no handling here.
 */
class LocationUpdateListener implements LocationListener {

	private final IxtaTorWeb web;

	public LocationUpdateListener(IxtaTorWeb web) {
		this.web = web;
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
