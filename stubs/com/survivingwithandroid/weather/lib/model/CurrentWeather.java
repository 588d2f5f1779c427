/*
 * Stand-in for the weather library's current weather.
 */
package com.survivingwithandroid.weather.lib.model;

public class CurrentWeather {
    public final Weather weather = new Weather();
}
