/*
 * Name and version that DatabaseHelper passes to SQLiteOpenHelper.
 */
package com.tallerex.digitalclockwidget.database;

public final class DatabaseSchema {

    public static final String DATABASE_NAME = "converter.db";
    public static final int DATABASE_VERSION = 2;
}
