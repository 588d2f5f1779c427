/*
 * Stand-in for the weather library's error when the client cannot be built (its data is missing).
 */
package com.survivingwithandroid.weather.lib.exception;

public class WeatherProviderInstantiationException extends Exception {
    public WeatherProviderInstantiationException(String message) {
        super(message);
    }
}
