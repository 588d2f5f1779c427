/*
 * Opens the app's SQLite database under the name and version from DatabaseSchema. When the
 * database is first created, it builds the four widget tables from each table class's CREATE_SQL.
 */
package com.tallerex.digitalclockwidget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    Context context;

    public DatabaseHelper(Context context) {
        super(context, DatabaseSchema.DATABASE_NAME, null, DatabaseSchema.DATABASE_VERSION);
        this.context = context;
    }

    public final synchronized void close() {
        super.close();
    }

    public final void onCreate(SQLiteDatabase database) {
        // None of the tables refers to another, so the order of creation has no effect.
        database.execSQL(ActionTable.CREATE_SQL);
        database.execSQL(WidgetInfoTable.CREATE_SQL);
        database.execSQL(WidgetSettingTable.CREATE_SQL);
        database.execSQL(WeatherInfoTable.CREATE_SQL);
    }

    /**
     * Makes no schema change when a database with an older stored version is opened.
     */
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
