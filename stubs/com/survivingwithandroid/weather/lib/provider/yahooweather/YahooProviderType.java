/*
 * Stand-in for the weather library's provider choice: the stand-in client answers from its own
 * data file whatever the provider.
 */
package com.survivingwithandroid.weather.lib.provider.yahooweather;

public class YahooProviderType {
}
