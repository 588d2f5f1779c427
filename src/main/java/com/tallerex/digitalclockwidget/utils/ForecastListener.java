/*
 * Adds a forecast reply to the WeatherData held by the fetch task's client and writes it to
 * storage. Errors are ignored.
 */
package com.tallerex.digitalclockwidget.utils;

import com.tallerex.digitalclockwidget.model.WeatherData;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import java.util.List;

final class ForecastListener implements WeatherClientAbs.ForecastWeatherEventListener {
  final WeatherFetchTask task;

  ForecastListener(WeatherFetchTask task) {
    this.task = task;
  }
  
  @Override
  public final void onConnectionError(Throwable exception) {

  }

  @Override
  public final void onWeatherError(WeatherLibException exception) {

  }

  @Override
  public final void onWeatherRetrieved(WeatherForecast forecastWeather) {
    List forecasts = forecastWeather.getForecast();
    // No new object is made here. The forecast lands on whatever WeatherData the widget info holds
    // now, which may predate this fetch if the current-condition reply has not arrived yet. Unlike
    // the current-weather path, nothing is saved to preferences.
    WeatherData weatherData = this.task.client.widgetInfo.getWeather();
    weatherData.setForecasts(forecasts);
    weatherData.setCacheTime(System.currentTimeMillis());
    this.task.client.storage.updateWeatherInfo(this.task.client.widgetInfo.getWeather(), this.task.client.widgetInfo.getWidgetId());
  }
}
