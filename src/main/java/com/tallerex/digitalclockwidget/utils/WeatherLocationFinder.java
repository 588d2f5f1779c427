/*
 * Resolves the device's current location to a weather City for a widget. findLocation starts a
 * LocationStopper and posts a ten-second StopLocationRunnable timeout on the same Handler. A fix
 * cancels that timeout and runs CityLookupTask, whose CityListListener stores the city here, with
 * a SuccessForwarder set as the lookup's callback. applyCity starts a WeatherFetchTask for a city
 * and saves the city to preferences.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.location.LocationTracker;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.weather.WeatherManager;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;
import com.survivingwithandroid.weather.lib.model.City;

public final class WeatherLocationFinder extends ContextWrapper {
    City city;
    ResultCallback listener;
    Handler handler;
    WidgetInfo widgetInfo;
    WeatherClientAbs weatherClient;
    Runnable timeoutRunnable;
    WidgetDatabase storage;

    /**
     * Returns -1 for null or non-numeric text instead of throwing.
     */
    static int parseIntOrDefault(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public WeatherLocationFinder(Context context, WidgetInfo widgetInfo) {
        super(context);
        this.weatherClient = WeatherManager.getInstance().getClient(context);

        this.widgetInfo = widgetInfo;
        this.storage = WidgetDatabase.getInstance(context);
        // The Handler binds to the constructing thread's Looper, so timeouts run on that thread
        // and the constructor must run on a thread that has one.
        this.handler = new Handler();
    }

    public final void findLocation() {
        // The finder serves both as the tracker's owner and as its Context.
        LocationTracker stopper = new LocationStopper(this, this);
        stopper.start();
        this.timeoutRunnable = new StopLocationRunnable(this, stopper);
        // If no fix arrives within 10000 ms, the tracker is stopped and no city search happens.
        this.handler.postDelayed(this.timeoutRunnable, 10000);
    }

    /**
     * Uses plain execute, unlike applyCity, which starts its task on the parallel pool.
     */
    final void searchCityByLocation(double lat, double lng) {
        (new CityLookupTask(this, this, lat, lng)).setCallback(new SuccessForwarder(this)).execute(new Void[0]);
    }

    public final void setListener(ResultCallback resultCallback) {
        this.listener = resultCallback;
    }

    final void applyCity(City city) {
        // The fetch starts even when city is null; only the save to preferences is skipped in that
        // case.
        AsyncTaskExecutor.executeParallel(new WeatherFetchTask(this, this, city), new Void[0]);
        if (city != null) {
            PrefsHelper.saveCity(this, city);
        }
    }
}
