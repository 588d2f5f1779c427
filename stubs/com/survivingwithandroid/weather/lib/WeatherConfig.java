/*
 * Stand-in for the weather library's settings: forecast days, the most cities a search returns,
 * and the provider key (unused: no server is asked).
 */
package com.survivingwithandroid.weather.lib;

public class WeatherConfig {
    public int numDays = 3;
    public int maxResult = 10;
    public String ApiKey;
}
