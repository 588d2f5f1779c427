/*
 * Defines WidgetInfoTbl: one row per widget holding its id, layout id, style type and insertion
 * time.
 */
package com.tallerex.digitalclockwidget.database;

import android.provider.BaseColumns;

public final class WidgetInfoTable implements BaseColumns {

    /**
     * Positions match the cursor indices used in WidgetDatabase: 1 is the widget id, 2 the layout
     * id, 3 the type and 4 the time.
     */
    public static final String COLUMNS[] = {
        "_id", "_widget_id", "_widget_layout_id", "_widget_type", "_time"
    };
    public static final String CREATE_SQL = (new StringBuilder("CREATE TABLE IF NOT EXISTS WidgetInfoTbl ")).append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("_widget_id INTEGER, ").append("_widget_layout_id INTEGER, ").append("_widget_type INTEGER, ").append("_time INTEGER ").append(")").toString();
    public static final String DROP_SQL = "DROP TABLE IF EXISTS WidgetInfoTbl";

}
