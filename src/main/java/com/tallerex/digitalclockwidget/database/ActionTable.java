/*
 * Defines the ActionTbl schema: one row per named widget action, storing its type code, extra text
 * and insertion time.
 */
package com.tallerex.digitalclockwidget.database;

import android.provider.BaseColumns;

public final class ActionTable implements BaseColumns {

    /**
     * Order matters: WidgetDatabase reads cursor values by position in this array, so index 3 is
     * the type code and index 4 the extra.
     */
    public static final String COLUMNS[] = {
        "_id", "_widget_id", "_action_name", "_action_type", "_action_extra", "_time"
    };
    public static final String CREATE_SQL = (new StringBuilder("CREATE TABLE IF NOT EXISTS ActionTbl ")).append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("_widget_id INTEGER, ").append("_action_name TEXT, ").append("_action_type INTEGER, ").append("_action_extra TEXT, ").append("_time INTEGER ").append(")").toString();
    public static final String DROP_SQL = "DROP TABLE IF EXISTS ActionTbl";

}
