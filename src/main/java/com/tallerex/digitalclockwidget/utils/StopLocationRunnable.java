/*
 * Timeout action posted by WeatherLocationFinder.findLocation: when no fix arrives in time it
 * stops the location tracker, and no city search is started.
 */
package com.tallerex.digitalclockwidget.utils;

import com.tallerex.digitalclockwidget.location.LocationTracker;

final class StopLocationRunnable implements Runnable {
    final WeatherLocationFinder owner;
    private final LocationTracker locator;

    StopLocationRunnable(WeatherLocationFinder weatherLocationFinder, LocationTracker locationTracker) {
        this.owner = weatherLocationFinder;
        this.locator = locationTracker;
    }

    public final void run() {
        this.locator.stop();
    }
}
