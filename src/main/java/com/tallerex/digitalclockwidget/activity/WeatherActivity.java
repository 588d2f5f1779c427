/*
 * Shows the weather screen for one widget, reading everything from that widget's WidgetDatabase
 * row. The screen shows the location text and a forecast list whose temperature unit follows the
 * widget's clock settings.
 */
package com.tallerex.digitalclockwidget.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.adapter.ForecastAdapter;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored location and forecast of the widget whose id comes as a long extra.
 */
public class WeatherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // The extra's key comes from a string resource, and a missing extra gives widget id 0.
        long widgetId = getIntent().getLongExtra(getString(R.string.extra), 0);
        WidgetInfo info = WidgetDatabase.getInstance(this).getWidgetInfo(widgetId);
        WeatherData weather = info.getWeather();
        ((TextView) findViewById(R.id.txt_location)).setText(weather.getLocation());

        List forecasts = weather.getForecasts();
        // A null forecast list becomes an empty list, so the adapter always gets a list and the
        // screen shows no rows.
        ForecastAdapter adapter = new ForecastAdapter(this, forecasts == null ? new ArrayList() : forecasts);
        // The temperature unit comes from the widget's clock settings rather than the weather
        // data.
        adapter.setCelsius(info.getClockSettings().isCelsius());
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
    }
}
