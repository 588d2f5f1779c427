package com.tallerex.digitalclockwidget.utils;

import android.database.Cursor;

public final class CursorUtils {
    /**
     * Accepts null, so callers can close on every path.
     */
    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
