/*
 * Requests current conditions and the forecast for one city by its ID and hands the replies to
 * CurrentWeatherListener and ForecastListener. The task itself returns null, so all results arrive
 * through those listeners.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

import com.survivingwithandroid.weather.lib.model.City;

final class WeatherFetchTask extends ContextAsyncTask {
  final WeatherLocationFinder client;
  private final City city;

  WeatherFetchTask(WeatherLocationFinder client, Context context, City city) {
    super(context);
    this.client = client;
    this.city = city;
  }

  @Override
  protected final Object doInBackground(Object... values) {
    this.client.weatherClient.getCurrentCondition(this.city.getId(), new CurrentWeatherListener(this, this.city));
    this.client.weatherClient.getForecastWeather(this.city.getId(), new ForecastListener(this));

    return null;
  }
}
