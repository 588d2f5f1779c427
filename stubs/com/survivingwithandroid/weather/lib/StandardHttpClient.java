/*
 * Stand-in for the weather library's HTTP client: the stand-in client needs no network.
 */
package com.survivingwithandroid.weather.lib;

public class StandardHttpClient {
}
