/*
 * Defines WeatherInfoTbl, which holds each widget's weather as one stored value plus a time
 * column, keyed by _widget_id.
 */
package com.tallerex.digitalclockwidget.database;

import android.provider.BaseColumns;

public final class WeatherInfoTable implements BaseColumns {

    /**
     * Only index 2, _weather_extra, is read back, by WidgetDatabase.queryWeatherInfos.
     */
    public static final String COLUMNS[] = {
        "_id", "_widget_id", "_weather_extra", "_time"
    };
    public static final String CREATE_SQL = (new StringBuilder("CREATE TABLE IF NOT EXISTS WeatherInfoTbl ")).append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("_widget_id INTEGER, ").append("_weather_extra INTEGER, ").append("_time INTEGER ").append(")").toString();
    public static final String DROP_SQL = "DROP TABLE IF EXISTS WeatherInfoTbl";

}
