/*
 * Receives the weather library's city search results for CityLookupTask and stores a city on the
 * WeatherLocationFinder that owns that task. Connection and weather errors are ignored, which
 * leaves the finder's city unchanged.
 */
package com.tallerex.digitalclockwidget.utils;

import android.util.Log;

import com.survivingwithandroid.weather.lib.WeatherClientAbs.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.Iterator;
import java.util.List;

final class CityListListener implements CityEventListener {
    final CityLookupTask task;

    CityListListener(CityLookupTask cityLookupTask) {
        this.task = cityLookupTask;
    }

    public final void onConnectionError(Throwable th) {
    }

    public final void onWeatherError(WeatherLibException weatherLibException) {
    }

    public final void onCityListRetrieved(List list) {
        Iterator it = list.iterator();
        // Each city overwrites the one before it, so the last entry in the list is the one kept;
        // an empty list leaves the city as it was.
        while (it.hasNext()) {
            City city = (City) it.next();
            Log.e("LocationAct", " city name " + city.getName() + " country " + city.getCountry());
            this.task.owner.city = city;
        }
    }
}
