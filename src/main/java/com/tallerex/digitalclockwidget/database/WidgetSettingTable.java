/*
 * Defines WidgetTbl, which keeps each widget's settings as one serialized text column keyed by
 * _widget_id.
 */
package com.tallerex.digitalclockwidget.database;

import android.provider.BaseColumns;

public final class WidgetSettingTable implements BaseColumns {

    /**
     * Index 2, _setting_extra, is the value WidgetDatabase reads back into ClockSettings.
     */
    public static final String COLUMNS[] = {
        "_id", "_widget_id", "_setting_extra"
    };
    public static final String CREATE_SQL = (new StringBuilder("CREATE TABLE IF NOT EXISTS WidgetTbl ")).append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("_widget_id INTEGER, ").append("_setting_extra TEXT ").append(")").toString();
    public static final String DROP_SQL = "DROP TABLE IF EXISTS WidgetTbl";

}
