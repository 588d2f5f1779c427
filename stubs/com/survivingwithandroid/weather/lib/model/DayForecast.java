/*
 * Stand-in for the weather library's forecast day: its name, condition and icon, and the day,
 * minimum and maximum temperatures.
 */
package com.survivingwithandroid.weather.lib.model;

public class DayForecast {
    public String day;
    public final Weather weather = new Weather();
    public final ForecastTemp forecastTemp = new ForecastTemp();

    public static class ForecastTemp {
        public float day;
        public float min;
        public float max;
    }
}
