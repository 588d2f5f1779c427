/*
 * Rectangular clock style, style type 5, built on Clock3D and drawn into RemoteViews. It shows the
 * time in R.id.time with an optional AM/PM label, city and current temperature in text1 and text2,
 * and indexed extra texts in text4 to text7. Each overridden method supplies one part of the
 * rendering, and Clock3D's update is used unchanged.
 */
package com.tallerex.digitalclockwidget.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.utils.TemperatureFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockRetangular extends Clock3D {

    public ClockRetangular(int layoutRes) {
        super(layoutRes);

    }

    @Override
    public int getStyleType() {
        return 5;
    }

    /**
     * Index 0 maps to text4, 1 to text5, 2 to text6, and any other value, negatives included, maps
     * to text7.
     */
    @Override
    final int getTextViewId(int sb) {
        if (sb == 0) {
            return R.id.text4;
        } else if (sb == 1) {
            return R.id.text5;
        } else if (sb == 2) {
            return R.id.text6;
        }
        return R.id.text7;
    }

    @Override
    public final void hideExtraTexts(int sb, RemoteViews views) {
        if (sb == 2) {
            views.setViewVisibility(R.id.text7, View.GONE);
        }
        if (sb == 1) {
            views.setViewVisibility(R.id.text6, View.GONE);
        }
    }

    @Override
    final void updateWeather(Context context, RemoteViews views, WeatherData weatherData, ClockSettings clockSettings) {
        // Three exact zeros are taken as no weather data. A real reading of 0 degrees with min and
        // max also 0 therefore hides the city and temperature as well.
        if (weatherData.getTemperature() == 0 && weatherData.getMinTemp() == 0 && weatherData.getMaxTemp() == 0) {
            views.setViewVisibility(R.id.text1, View.GONE);
            views.setViewVisibility(R.id.text2, View.GONE);
        } else {
            Log.e("Clock3D", "temp in celsius temp in c " + clockSettings.isCelsius());

            // Only the current temperature is shown; min and max are read only by the zero check
            // above.
            boolean useFahrenheit = !clockSettings.isCelsius();
            views.setViewVisibility(R.id.text1, View.VISIBLE);
            views.setViewVisibility(R.id.text2, View.VISIBLE);
            views.setTextViewText(R.id.text1, weatherData.getCity());
            views.setTextViewText(R.id.text2, TemperatureFormatter.formatTemperature(context, weatherData.getTemperature(), useFahrenheit));

        }


    }

    @Override
    public final void update(Context context, WidgetInfo widgetInfo, boolean hasTemp) {
        super.update(context, widgetInfo, hasTemp);

    }


    @Override
    final void hideAllTexts(RemoteViews views) {
        // Covers text1 to text7 only; the time and AM/PM views are left as they are.
        hideViews(new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7}, views);
    }

    @Override
    void setHourText(RemoteViews views, ClockSettings clockSettings) {
        // One Date feeds both formatters, so the time and the AM/PM label agree even when the call
        // crosses a minute or noon.
        Date date = new Date();
        String timeFormat = "HH:mm";
        String amPmFormat = "aa";
        if (!clockSettings.isTwentyFourHour()) {
            timeFormat = "hh:mm";
        }
        SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat);
        SimpleDateFormat amPmSdf = new SimpleDateFormat(amPmFormat);
        // A null or empty zone id leaves both formatters on the device's default zone.
        if (!TextUtils.isEmpty(clockSettings.getTimeZoneId())) {
            setTimeZone(clockSettings.getTimeZoneId(), timeSdf, amPmSdf);
        }
        showText(R.id.time, timeSdf.format(date), views);
        // The AM/PM label depends only on the 12-hour setting. It is upper-cased with the default
        // locale, so "pm" shows as "PM".
        if (!clockSettings.isTwentyFourHour()) {
            views.setViewVisibility(R.id.textpm, View.VISIBLE);
            views.setTextViewText(R.id.textpm,
                    amPmSdf.format(date).toUpperCase(Locale.getDefault()));
        } else {
            views.setViewVisibility(R.id.textpm, View.GONE);
        }
    }

}
