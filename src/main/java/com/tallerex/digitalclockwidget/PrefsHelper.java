/*
 * Static helpers around PreferenceHelper that read the saved calendar event, store a weather
 * snapshot and a city under fixed PREF_ keys, and build a display label for a city.
 */
package com.tallerex.digitalclockwidget;

import android.content.Context;
import android.text.TextUtils;

import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;
import com.survivingwithandroid.weather.lib.model.City;

public final class PrefsHelper {
    public static String getCalendarEvent(Context context) {
        return PreferenceHelper.getString2(context, "PREF_CALENDAR_EVENT", "");
    }

    public static String formatCityName(City city) {
        String name = city.getName().trim();
        // Both values are trimmed and a blank region becomes null, so one emptiness check below
        // covers it; getName must not return null.
        String region = TextUtils.isEmpty(city.getRegion()) ? null : city.getRegion().trim();

        // Example: name Paris, region Paris, country FR gives Paris (FR); name Lyon, region Rhone,
        // country FR gives Lyon (Rhone, FR).
        if (name.equals(region) || TextUtils.isEmpty(region)) {
            return name + " (" + city.getCountry() + ")";
        }

        return name + " (" + region + ", " + city.getCountry() + ")";
    }

    public static void saveWeather(Context context, WeatherData weather) {
        PreferenceHelper.putString2(context, "PREF_CURRENT_CONDITION", weather.getCondition());
        PreferenceHelper.putInt2(context, "PREF_CURRENT_TEMP", weather.getTemperature());
        PreferenceHelper.putInt2(context, "PREF_MIN_TEMP", weather.getMinTemp());
        PreferenceHelper.putInt2(context, "PREF_MAX_TEMP", weather.getMaxTemp());
        PreferenceHelper.putInt2(context, "PREF_ICON_CODE", weather.getIconCode());
    }

    /**
     * Region is not stored, so only id, name and country are kept.
     */
    public static void saveCity(Context context, City city) {
        PreferenceHelper.putString2(context, "PREF_CITY_ID", city.getId());
        PreferenceHelper.putString2(context, "PREF_CITY_NAME", city.getName());
        PreferenceHelper.putString2(context, "PREF_CITY_COUNTRY", city.getCountry());
    }
}
