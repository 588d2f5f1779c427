/*
 * Stand-in for the weather library's error, reported for a city id it does not hold.
 */
package com.survivingwithandroid.weather.lib.exception;

public class WeatherLibException extends Exception {
    public WeatherLibException(String message) {
        super(message);
    }
}
