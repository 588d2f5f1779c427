/*
 * Stand-in for the weather library's forecast: a list of days.
 */
package com.survivingwithandroid.weather.lib.model;

import java.util.List;

public class WeatherForecast {
    private final List<DayForecast> forecast;

    public WeatherForecast(List<DayForecast> forecast) {
        this.forecast = forecast;
    }

    public List<DayForecast> getForecast() {
        return forecast;
    }
}
