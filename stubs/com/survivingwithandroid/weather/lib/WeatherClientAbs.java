/*
 * Stand-in for the weather library's client, whose servers no longer answer. It answers from
 * cities.tsv, a small data file shipped beside it: city search by name or by coordinates, and
 * current weather and forecast by city id. No network; listeners are called synchronously on the
 * calling thread.
 */
package com.survivingwithandroid.weather.lib;

import android.content.Context;

import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherClientAbs {
    // Columns of cities.tsv, after its header line.
    private static final int ID = 0, NAME = 1, REGION = 2, COUNTRY = 3, LAT = 4, LON = 5, ZONE = 6,
            CONDITION = 7, ICON = 8, TEMP = 9, MIN = 10, MAX = 11, SUNRISE = 12, SUNSET = 13, FORECAST = 14;

    public interface WeatherClientListener {
        void onWeatherError(WeatherLibException e);

        void onConnectionError(Throwable t);
    }

    public interface WeatherEventListener extends WeatherClientListener {
        void onWeatherRetrieved(CurrentWeather weather);
    }

    public interface ForecastWeatherEventListener extends WeatherClientListener {
        void onWeatherRetrieved(WeatherForecast forecast);
    }

    public interface CityEventListener extends WeatherClientListener {
        void onCityListRetrieved(List cityList);
    }

    private final WeatherConfig config;
    private final List<String[]> rows;

    WeatherClientAbs(WeatherConfig config, List<String[]> rows) {
        this.config = config;
        this.rows = rows;
    }

    /** Cities whose name contains the text, ignoring case, at most maxResult of them. */
    public List searchCity(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        List<City> cities = new ArrayList<>();
        for (String[] row : rows) {
            if (cities.size() < config.maxResult && row[NAME].toLowerCase(Locale.ROOT).contains(key)) {
                cities.add(city(row));
            }
        }
        return cities;
    }

    /** Reports a one-city list: the city nearest to the coordinates. */
    public void searchCity(double lat, double lon, CityEventListener listener) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : rows) {
            double dLat = Double.parseDouble(row[LAT]) - lat;
            double dLon = (Double.parseDouble(row[LON]) - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = row;
            }
        }
        List<City> cities = new ArrayList<>();
        if (nearest != null) {
            cities.add(city(nearest));
        }
        listener.onCityListRetrieved(cities);
    }

    public void getCurrentCondition(String cityId, WeatherEventListener listener) {
        String[] row = find(cityId, listener);
        if (row != null) {
            // Filled from the bundled row rather than from a provider's network reply, so only
            // condition, icon, temperatures and sun times are set.
            CurrentWeather current = new CurrentWeather();
            current.weather.currentCondition.setCondition(row[CONDITION]);
            current.weather.currentCondition.setIcon(row[ICON]);
            current.weather.temperature.set(Float.parseFloat(row[TEMP]), Integer.parseInt(row[MIN]), Integer.parseInt(row[MAX]));
            current.weather.location.setSun(row[SUNRISE], row[SUNSET]);
            listener.onWeatherRetrieved(current);
        }
    }

    /** At most numDays days; each is day/condition/icon/day temperature/min/max. */
    public void getForecastWeather(String cityId, ForecastWeatherEventListener listener) {
        String[] row = find(cityId, listener);
        if (row != null) {
            List<DayForecast> days = new ArrayList<>();
            for (String entry : row[FORECAST].split("\\|")) {
                if (days.size() == config.numDays) {
                    break;
                }
                String[] f = entry.split("/");
                DayForecast day = new DayForecast();
                day.day = f[0];
                day.weather.currentCondition.setCondition(f[1]);
                day.weather.currentCondition.setIcon(f[2]);
                day.forecastTemp.day = Float.parseFloat(f[3]);
                day.forecastTemp.min = Float.parseFloat(f[4]);
                day.forecastTemp.max = Float.parseFloat(f[5]);
                days.add(day);
            }
            listener.onWeatherRetrieved(new WeatherForecast(days));
        }
    }

    private String[] find(String cityId, WeatherClientListener listener) {
        for (String[] row : rows) {
            if (row[ID].equals(cityId)) {
                return row;
            }
        }
        listener.onWeatherError(new WeatherLibException("Unknown city id " + cityId));
        return null;
    }

    private static City city(String[] row) {
        return new City(new City.CityBuilder().id(row[ID]).name(row[NAME]).region(row[REGION])
                .country(row[COUNTRY]).timeZoneId(row[ZONE]));
    }

    public static class ClientBuilder {
        private WeatherConfig config = new WeatherConfig();

        public ClientBuilder attach(Context context) {
            return this;
        }

        public ClientBuilder config(WeatherConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Provider and HTTP client are ignored here, since answers come from cities.tsv rather
         * than from a weather provider over the network as in the library.
         */
        public ClientBuilder provider(Object provider) {
            return this;
        }

        public ClientBuilder httpClient(Object httpClient) {
            return this;
        }

        /** Reads cities.tsv; fails when it cannot be read. */
        public WeatherClientAbs build() throws WeatherProviderInstantiationException {
            List<String[]> rows = new ArrayList<>();
            try (InputStream in = WeatherClientAbs.class.getResourceAsStream("cities.tsv")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                reader.readLine();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.isEmpty()) {
                        rows.add(line.split("\t", -1));
                    }
                }
            } catch (Exception e) {
                throw new WeatherProviderInstantiationException("Cannot read cities.tsv: " + e);
            }
            return new WeatherClientAbs(config, rows);
        }
    }
}
