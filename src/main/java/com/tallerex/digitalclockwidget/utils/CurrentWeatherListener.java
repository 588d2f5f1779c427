/*
 * Turns a current-weather reply for one city into a WeatherData. It publishes that object to the
 * fetch task's client's widget info, to preferences and to the client's storage. Connection and
 * weather errors are ignored, so a failed request leaves the earlier weather in place.
 */
package com.tallerex.digitalclockwidget.utils;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

final class CurrentWeatherListener implements WeatherClientAbs.WeatherEventListener {
  private final City city;
  final WeatherFetchTask task;

  CurrentWeatherListener(WeatherFetchTask task, City city) {
    this.task = task;
    this.city = city;
  }
  
  @Override
  public final void onConnectionError(Throwable exception) {

  }

  @Override
  public final void onWeatherError(WeatherLibException exception) {

  }

  @Override
  public final void onWeatherRetrieved(CurrentWeather currentWeather) {
    String condition = currentWeather.weather.currentCondition.getCondition();
    // The cast to int truncates toward zero, so 21.9 becomes 21 and -3.7 becomes -3.
    int temp = (int) currentWeather.weather.temperature.getTemp();
    int minTemp = currentWeather.weather.temperature.getMinTemp();
    int maxTemp = currentWeather.weather.temperature.getMaxTemp();
    WeatherData weatherData =
    		new WeatherData(condition, temp, minTemp, maxTemp, WeatherLocationFinder.parseIntOrDefault(currentWeather.weather.currentCondition.getIcon()));
    weatherData.setSunrise(currentWeather.weather.location.getSunriseText());
    weatherData.setSunset(currentWeather.weather.location.getSunsetText());
    // The city comes from the constructor and not from the reply, so its ID and formatted name are
    // the ones the fetch was made for.
    weatherData.setCityId(this.city.getId());
    weatherData.setLocation(PrefsHelper.formatCityName(this.city));
    weatherData.setCondition(this.city.getName());
    weatherData.setSourceLink(currentWeather.weather.sourceLink);
    weatherData.setCacheTime(System.currentTimeMillis());
    // The widget info is updated first because the storage call below reads the weather back from
    // it, together with the widget ID.
    this.task.client.widgetInfo.setWeather(weatherData);
    PrefsHelper.saveWeather(this.task.client.getApplicationContext(), weatherData);
    this.task.client.storage.updateWeatherInfo(this.task.client.widgetInfo.getWeather(), this.task.client.widgetInfo.getWidgetId());
  }
}
