/*
 * Handles the current-conditions reply that GetDataIntentService requests for one widget's
 * location. When the reply carries an icon, it saves a new WeatherData through PrefsHelper and
 * copies the reply's values into the widget's own WeatherData. It then stamps the cache time and
 * hands that object to the widget database together with the request tag. Connection and weather
 * errors are ignored, so a failed request leaves the stored data as it was.
 */
package com.tallerex.digitalclockwidget.service;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.survivingwithandroid.weather.lib.WeatherClientAbs.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

final class CurrentWeatherListener implements WeatherEventListener {
	final GetDataIntentService service;
	private final WeatherData weatherData;
	/**
	 * GetDataIntentService fills this with the widget id rather than a clock time. It is only
	 * forwarded to updateWeatherInfo.
	 */
	private final long requestTime;
	
	CurrentWeatherListener(GetDataIntentService that, WeatherData location, long time) {
		service = that;
		weatherData = location;
		requestTime = time;
	}

	@Override
	public final void onConnectionError(Throwable error) {
	}

	@Override
	public final void onWeatherRetrieved(CurrentWeather currentWeather) {
		String cond = currentWeather.weather.currentCondition.getCondition();
		// A reply without an icon is dropped entirely. parseIcon turns a non-numeric icon string
		// into -1.
		if(currentWeather.weather.currentCondition.getIcon() != null) {
			WeatherData weather = new WeatherData(
					cond, 
					(int)currentWeather.weather.temperature.getTemp(), 
					currentWeather.weather.temperature.getMinTemp(), 
					currentWeather.weather.temperature.getMaxTemp(), 
					service.parseIcon(currentWeather.weather.currentCondition.getIcon()));
			PrefsHelper.saveWeather(service.getApplicationContext(), weather);
			weatherData.setCity(cond);
			weatherData.setTemperature((int)currentWeather.weather.temperature.getTemp());
			weatherData.setMaxTemp(currentWeather.weather.temperature.getMinTemp());
			weatherData.setMinTemp(currentWeather.weather.temperature.getMaxTemp());
			weatherData.setIconCode(service.parseIcon(currentWeather.weather.currentCondition.getIcon()));
			// Sunrise and sunset are set only by this listener; the forecast listener never
			// touches them.
			weatherData.setSunrise(currentWeather.weather.location.getSunriseText());
			weatherData.setSunset(currentWeather.weather.location.getSunsetText());
			// The cache time is when the reply arrived, not when the request was made.
			weatherData.setCacheTime(System.currentTimeMillis());
			service.widgetStore.updateWeatherInfo(weatherData, requestTime);
		}
	}

	@Override
	public final void onWeatherError(WeatherLibException error) {
	}
}
