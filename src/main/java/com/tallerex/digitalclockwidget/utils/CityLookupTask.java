/*
 * Background task that asks the finder's weather client to search for cities near a coordinate,
 * with CityListListener receiving the results.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

final class CityLookupTask extends ContextAsyncTask {
    final WeatherLocationFinder owner;
    private final double latitude;
    private final double longitude;

    CityLookupTask(WeatherLocationFinder weatherLocationFinder, Context context, double lat, double lng) {
        super(context);
        this.owner = weatherLocationFinder;
        this.latitude = lat;
        this.longitude = lng;
    }

    protected final Object doInBackground(Object... objArr) {
        // The task's own result is always null; the found city reaches the finder only through the
        // listener.
        this.owner.weatherClient.searchCity(this.latitude, this.longitude, new CityListListener(this));
        return null;
    }
}
