/*
 * Location listener for WeatherLocationFinder: on a fix it cancels the finder's pending timeout,
 * starts a city search at that coordinate and stops tracking.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.location.Location;

import com.tallerex.digitalclockwidget.location.LocationTracker;

final class LocationStopper extends LocationTracker {
    final WeatherLocationFinder owner;

    LocationStopper(WeatherLocationFinder weatherLocationFinder, Context context) {
        super(context);
        this.owner = weatherLocationFinder;
    }

    public final void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Removing the timeout first keeps StopLocationRunnable from running later against a
        // tracker that is stopped below.
        this.owner.handler.removeCallbacks(this.owner.timeoutRunnable);
        this.owner.searchCityByLocation(location.getLatitude(), location.getLongitude());
        stop();
    }
}
