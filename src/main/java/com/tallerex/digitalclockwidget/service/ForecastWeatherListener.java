/*
 * Handles the forecast reply for one widget's location. It stores the forecast list on that
 * widget's WeatherData with a new cache time and writes the object back to the widget database. It
 * shares that WeatherData object with CurrentWeatherListener, and its errors are ignored.
 */
package com.tallerex.digitalclockwidget.service;

import com.tallerex.digitalclockwidget.model.WeatherData;
import com.survivingwithandroid.weather.lib.WeatherClientAbs.ForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import java.util.List;

final class ForecastWeatherListener implements ForecastWeatherEventListener {
	final GetDataIntentService service;
	private final WeatherData weatherData;
	private final long requestTime;
	
	ForecastWeatherListener(GetDataIntentService that, WeatherData data, long time) {
		service = that;
		weatherData = data;
		requestTime = time;
	}

	@Override
	public final void onConnectionError(Throwable error) {
	}

	@Override
	public final void onWeatherRetrieved(WeatherForecast weatherForecast) {
		// The list is raw, so its element type is not checked here.
		List forecast = weatherForecast.getForecast();
		weatherData.setForecasts(forecast);
		weatherData.setCacheTime(System.currentTimeMillis());
		service.widgetStore.updateWeatherInfo(weatherData, requestTime);
	}

	@Override
	public final void onWeatherError(WeatherLibException error) {
	}
}
