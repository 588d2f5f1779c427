package com.tallerex.digitalclockwidget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DATABASE_NAME at DATABASE_VERSION and creates the four tables on first open.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    Context context;

    public DatabaseHelper(Context context1) {
        super(context1, DatabaseSchema.DATABASE_NAME, null, DatabaseSchema.DATABASE_VERSION);
        context = context1;
    }

    public final synchronized void close() {
        super.close();
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        // Each statement uses IF NOT EXISTS, so re-running creation leaves existing tables and
        // rows untouched.
        sqlitedatabase.execSQL(ActionTable.CREATE_SQL);
        sqlitedatabase.execSQL(WidgetInfoTable.CREATE_SQL);
        sqlitedatabase.execSQL(WidgetSettingTable.CREATE_SQL);
        sqlitedatabase.execSQL(WeatherInfoTable.CREATE_SQL);
    }

    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
    }
}
