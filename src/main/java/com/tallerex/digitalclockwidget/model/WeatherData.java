/*
 * Holds the weather for one widget: location, city, current, minimum and maximum temperatures,
 * icon code, condition, sun times, cache time, source link and a forecast. The fields travel as
 * JSON under keys extra1 to extra13, written by toString and read by WeatherData(String). The
 * forecast is kept as a JSON string. setForecasts encodes the DayForecast list into it, and
 * getForecasts builds a new list from it on each call. The forecast therefore survives a toString
 * round trip, while the list field does not.
 */
package com.tallerex.digitalclockwidget.model;

import android.text.TextUtils;

import com.survivingwithandroid.weather.lib.model.DayForecast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherData extends JsonModel {

    private String location;

    private String cityId;

    private String city;

    private int minTemp;

    private int maxTemp;

    private int temperature;

    private int iconCode;

    private String condition;

    private String sunrise;

    private String sunset;

    private long cacheTime;

    private String sourceLink;

    /**
     * Holds the list given to setForecasts; getForecasts never reads it and rebuilds the list from
     * forecastJson instead.
     */
    private List forecasts;

    /**
     * JSON array text of the forecast days; null or an empty string means no forecast.
     */
    private String forecastJson;


    public WeatherData() {

    }

    /**
     * Keys are read in a fixed order, and parsing stops at the first missing or mistyped key,
     * leaving later fields at null or 0. For example, with extra4 missing, city is set but all
     * temperatures stay 0. extra13 is read before extra12, so a missing source link also drops the
     * forecast.
     */
    public WeatherData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.location = jsonObject.getString("extra1");
            this.cityId = jsonObject.getString("extra2");
            this.city = jsonObject.getString("extra3");
            // getInt cuts a fractional value, so 21.7 is read as 21.
            this.minTemp = jsonObject.getInt("extra4");
            this.maxTemp = jsonObject.getInt("extra5");
            this.temperature = jsonObject.getInt("extra6");
            this.iconCode = jsonObject.getInt("extra7");
            this.condition = jsonObject.getString("extra8");
            this.sunrise = jsonObject.getString("extra9");
            this.sunset = jsonObject.getString("extra10");
            this.cacheTime = jsonObject.getLong("extra11");
            this.sourceLink = jsonObject.getString("extra13");
            this.forecastJson = jsonObject.getString("extra12");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private WeatherData(String city, int temperature) {
        this.city = city;
        this.temperature = temperature;
    }

    /**
     * Note the argument order, with maximum before minimum. Location, condition, sun times and
     * forecast stay null.
     */
    public WeatherData(String city, int temperature, int maxTemp, int minTemp, int iconCode) {
        this(city,temperature);
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.iconCode = iconCode;
    }

    /**
     * Turns null into "" so toString never puts a null, which org.json would treat as removing the
     * key.
     */
    private static String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public String getCity() {
        return city;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCity(String city) {
        this.city = city;
    }


    /**
     * The list field is set before encoding, so it holds the new list even if encoding fails
     * below.
     */
    public void setForecasts(List forecasts) {
        this.forecasts = forecasts;
        try {
            String json = "";
            // A null or empty list is stored as "", which getForecasts reads back as null.
            if (forecasts != null && forecasts.size() != 0) {
                JSONArray jsonArray = new JSONArray();
                Iterator it = forecasts.iterator();
                while (it.hasNext()) {
                    // Every element must be a DayForecast, or the cast throws a ClassCastException
                    // that this method does not catch.
                    DayForecast forecast = (DayForecast) it.next();
                    JSONObject jsonObject = new JSONObject();
                    // Per day, only condition, icon code, day and the day, min and max temperatures
                    // are kept. Other DayForecast fields are lost on a round trip.
                    jsonObject.put("condition", forecast.weather.currentCondition.getCondition());

                    jsonObject.put("condition_code", forecast.weather.currentCondition.getIcon());

                    jsonObject.put("day", forecast.day);
                    jsonObject.put("day_temp", forecast.forecastTemp.day);
                    jsonObject.put("min_temp", forecast.forecastTemp.min);
                    jsonObject.put("max_temp", forecast.forecastTemp.max);
                    jsonArray.put(jsonObject);
                }
                json = jsonArray.toString();
            }
            // Reached only when every day was encoded; if a put throws, forecastJson keeps its
            // previous value.
            forecastJson = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getTemperature() {
        return temperature;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getCityId() {
        return cityId;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getLocation() {
        return location;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    /**
     * current condition
     */
    public String getCondition() {
        return condition;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    /**
     * Builds a new list on every call, so changes to the returned DayForecast objects are not
     * kept. Returns null when there is no forecast JSON or when any day fails to parse, never a
     * partly filled list.
     */
    public List getForecasts() {
        if (TextUtils.isEmpty(this.forecastJson)) {
            return null;
        }

        try {
            List forecasts;
            forecasts = new ArrayList();
            if (!TextUtils.isEmpty(this.forecastJson)) {
                JSONArray jsonArray = new JSONArray(this.forecastJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String condition = jsonObject.getString("condition");
                    String icon = jsonObject.getString("condition_code");
                    String day = jsonObject.getString("day");
                    double dayTemp = jsonObject.getDouble("day_temp");
                    int minTemp = jsonObject.getInt("min_temp");
                    int maxTemp = jsonObject.getInt("max_temp");
                    DayForecast forecast = new DayForecast();
                    forecast.weather.currentCondition.setCondition(condition);
                    forecast.weather.currentCondition.setIcon(icon);
                    forecast.day = day;
                    // day_temp is read as a double and narrowed to float for forecastTemp.day.
                    forecast.forecastTemp.day = (float) dayTemp;
                    forecast.forecastTemp.min = minTemp;
                    forecast.forecastTemp.max = maxTemp;
                    forecasts.add(forecast);
                }
            }
            return forecasts;
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("extra1", TextUtils.isEmpty(location) ? "" : location);
            jsonObject.put("extra2", orEmpty(cityId));
            jsonObject.put("extra3", orEmpty(city));
            jsonObject.put("extra4", this.minTemp);

            jsonObject.put("extra5", maxTemp);

            jsonObject.put("extra6", temperature);
            jsonObject.put("extra7", iconCode);
            jsonObject.put("extra8", orEmpty(condition));
            jsonObject.put("extra9", orEmpty(sunrise));

            jsonObject.put("extra10", orEmpty(sunset));

            jsonObject.put("extra11", cacheTime);

            jsonObject.put("extra13", orEmpty(sourceLink));

            // Put without orEmpty, so a null forecastJson leaves out extra12; WeatherData(String)
            // then stops at extra12, the last key, and forecastJson comes back null again.
            jsonObject.put("extra12", forecastJson);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
