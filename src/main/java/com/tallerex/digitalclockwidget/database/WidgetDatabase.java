package com.tallerex.digitalclockwidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tallerex.digitalclockwidget.model.ActionType;
import com.tallerex.digitalclockwidget.model.Action;
import com.tallerex.digitalclockwidget.model.AppAction;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.model.WrapperAction;
import com.tallerex.digitalclockwidget.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single entry point for the four widget tables. Every row is keyed by _widget_id, and readers
 * take the newest row when an id has several.
 */
public class WidgetDatabase extends ContextWrapper {
    private static WidgetDatabase instance = null;
    /**
     * Field initialisers run after super(context), so the base context is already set when the
     * helper opens the file through this wrapper.
     */
    private SQLiteDatabase database = (new DatabaseHelper(this)).getWritableDatabase();

    private WidgetDatabase(Context context) {
        super(context);
    }

    /**
     * Cursor positions follow ActionTable.COLUMNS order. s is a raw WHERE clause, or null for all
     * rows.
     */
    private List queryActions(String s) {
        List list1 = new ArrayList();
        Cursor cursor = database.query("ActionTbl", ActionTable.COLUMNS, s, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return list1;
        }
        try {
            if (cursor.moveToFirst()) {
                Action action;
                do {
                    cursor.getLong(0);
                    s = cursor.getString(1);
                    int i = cursor.getInt(3);
                    String s1 = cursor.getString(4);
                    // Only CUSTOM_APP actions keep the extra string; every other type is built
                    // from name and code alone.
                    if (ActionType.fromCode(i) == ActionType.CUSTOM_APP) {
                        action = new AppAction(s, i, s1);
                    } else {
                        action = new WrapperAction(s, i);
                    }
                    list1.add(action);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // On a read error the rows gathered so far are still returned.
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list1;
    }

    /**
     * Stamps the row with the current time in milliseconds and binds it to widget id l.
     */
    private void insertAction(Action action, long l) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_action_name", action.getTitle());
        contentvalues.put("_action_extra", action.getData());
        contentvalues.put("_action_type", Integer.valueOf(action.getType().getCode()));
        contentvalues.put("_time", Long.valueOf(System.currentTimeMillis()));
        contentvalues.put("_widget_id", Long.valueOf(l));
        database.insert("ActionTbl", null, contentvalues);
    }

    /**
     * Newest first, so getWeatherInfo sees the latest row for a widget.
     */
    private List queryWeatherInfos(String s) {
        List list1 = new ArrayList();
        Cursor cursor = database.query("WeatherInfoTbl", WeatherInfoTable.COLUMNS, s, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return list1;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    String s1 = cursor.getString(2);
                    Log.e("DbHelper", (new StringBuilder("weather info extra ")).append(s1).toString());
                    // Weather is stored as the text of WeatherData.toString() and rebuilt through
                    // its String constructor.
                    list1.add(new WeatherData(s1));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list1;
    }

    private List queryWidgets(String s) {
        List list1 = new ArrayList();
        Cursor cursor = database.query("WidgetTbl", WidgetSettingTable.COLUMNS, s, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return list1;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    String s1 = cursor.getString(2);
                    // Same round trip for ClockSettings, via toString() and the String
                    // constructor.
                    list1.add(new ClockSettings(s1));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list1;
    }

    /**
     * Builds full WidgetInfo objects, running extra queries per row for settings, weather and two
     * actions.
     */
    private List queryWidgetInfos(String s) {
        List list1 = new ArrayList();
        Cursor cursor = database.query("WidgetInfoTbl", WidgetInfoTable.COLUMNS, s, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return list1;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    long l = cursor.getLong(1);
                    int i = cursor.getInt(2);
                    int k = cursor.getInt(3);
                    long l1 = cursor.getLong(4);
                    // Positions 2 and 3 are _widget_layout_id and _widget_type, as written by
                    // insertWidgetInfo.
                    ClockInfo clockinfo = ClockInfo.createInfo(i, k);
                    List list = queryWidgets((new StringBuilder("_widget_id=")).append(l).toString());
                    ClockSettings clocksettings;
                    // Missing rows leave settings, weather and actions null rather than failing.
                    if (list.size() != 0)
                        clocksettings = (ClockSettings) list.get(0);
                    else
                        clocksettings = null;
                    WeatherData weatherdata = getWeatherInfo(l);
                    WidgetInfo widgetinfo = new WidgetInfo(l, l1);
                    widgetinfo.setClockInfo(clockinfo);
                    widgetinfo.setClockSettings(clocksettings);
                    widgetinfo.setWeather(weatherdata);
                    // Only action_hour and action_analog are read back, as primary and secondary.
                    // The other three rows made at insert are not loaded here.
                    Action action1 = getAction("action_hour", l);
                    Action action = getAction("action_analog", l);
                    widgetinfo.setPrimaryAction(action1);
                    widgetinfo.setSecondaryAction(action);
                    list1.add(widgetinfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list1;
    }

    /**
     * The context from the first call is kept for every later caller.
     */
    public static WidgetDatabase getInstance(Context context) {
        synchronized (WidgetDatabase.class) {
            if (instance == null)
                instance = new WidgetDatabase(context);
        }
        return instance;
    }

    /**
     * The name is quoted with sqlEscapeString; the id is a number and needs no quoting. Returns
     * the newest match or null.
     */
    public final Action getAction(String s, long l) {
        List list = queryActions((new StringBuilder("_action_name=")).append(DatabaseUtils.sqlEscapeString(s)).append(" and _widget_id=").append(l).toString());
        if (list.size() != 0)
            return (Action) list.get(0);
        else
            return null;
    }

    /**
     * Light listing with only widget id and time; no settings, weather or actions are loaded.
     */
    public final List getAllWidgetInfos() {
        List list1 = new ArrayList();
        Cursor cursor = database.query("WidgetInfoTbl", WidgetInfoTable.COLUMNS, null, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return list1;
        }
        try {
            if (cursor.moveToFirst()) {
                WidgetInfo widgetinfo;
                do {
                    long l = cursor.getLong(1);
                    long l1 = cursor.getLong(4);
                    widgetinfo = new WidgetInfo(l, l1);
                    list1.add(widgetinfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list1;
    }

    public final List getWidgetInfos() {
        return queryWidgetInfos(null);
    }

    /**
     * Rows stored under widget id 0 are moved to id i in all four tables. Every widget still under
     * 0 is merged into i, so only one should be pending at a time.
     */
    public final void assignWidgetId(int i) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Integer.valueOf(i));
        database.update("WidgetInfoTbl", contentvalues, "_widget_id=0", null);
        contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Integer.valueOf(i));
        database.update("ActionTbl", contentvalues, "_widget_id=0", null);
        contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Integer.valueOf(i));
        database.update("WeatherInfoTbl", contentvalues, "_widget_id=0", null);
        contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Integer.valueOf(i));
        database.update("WidgetTbl", contentvalues, "_widget_id=0", null);
    }

    /**
     * Removes the widget's rows from all four tables. An id with no rows deletes nothing.
     */
    public final void deleteWidget(long l) {
        database.delete("WidgetInfoTbl", (new StringBuilder("_widget_id=")).append(l).toString(), null);
        database.delete("WidgetTbl", (new StringBuilder("_widget_id=")).append(l).toString(), null);
        database.delete("WeatherInfoTbl", (new StringBuilder("_widget_id=")).append(l).toString(), null);
        database.delete("ActionTbl", (new StringBuilder("_widget_id=")).append(l).toString(), null);
    }

    /**
     * Writes one row per table plus five NONE actions. updateAction only changes existing rows, so
     * these names are the only ones later updates can reach.
     */
    public final void insertWidgetInfo(WidgetInfo widgetinfo) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Long.valueOf(widgetinfo.getWidgetId()));
        contentvalues.put("_time", Long.valueOf(System.currentTimeMillis()));
        contentvalues.put("_widget_layout_id", Integer.valueOf(widgetinfo.getClockInfo().getStyleId()));
        contentvalues.put("_widget_type", Integer.valueOf(widgetinfo.getClockInfo().getStyleType()));
        database.insert("WidgetInfoTbl", null, contentvalues);
        // Settings and weather start from their no-argument defaults, not from values on
        // widgetinfo.
        ClockSettings clocksettings = new ClockSettings();
        long l = widgetinfo.getWidgetId();
        ContentValues contentvalues2 = new ContentValues();
        contentvalues2.put("_widget_id", Long.valueOf(l));
        contentvalues2.put("_setting_extra", clocksettings.toString());
        database.insert("WidgetTbl", null, contentvalues2);
        l = widgetinfo.getWidgetId();
        WeatherData weatherdata = new WeatherData();
        contentvalues = new ContentValues();
        contentvalues.put("_widget_id", Long.valueOf(l));
        contentvalues.put("_weather_extra", weatherdata.toString());
        long l1 = database.insert("WeatherInfoTbl", null, contentvalues);
        Log.e("DbHelper", (new StringBuilder("string extra ")).append(weatherdata.toString()).append(" id ").append(l1).toString());
        l = widgetinfo.getWidgetId();
        insertAction(new WrapperAction("action_hour", ActionType.NONE.getCode()), l);
        insertAction(new WrapperAction("action_minute", ActionType.NONE.getCode()), l);
        insertAction(new WrapperAction("action_weather", ActionType.NONE.getCode()), l);
        insertAction(new WrapperAction("action_dock", ActionType.NONE.getCode()), l);
        insertAction(new WrapperAction("action_analog", ActionType.NONE.getCode()), l);
    }

    /**
     * Changes only extra and type. If no row matches both name and id, nothing is written.
     */
    public final void updateAction(Action action, String s, long l) {
        s = (new StringBuilder("_action_name=")).append(DatabaseUtils.sqlEscapeString(s)).append(" and _widget_id=").append(l).toString();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_action_extra", action.getData());
        contentvalues.put("_action_type", Integer.valueOf(action.getType().getCode()));
        database.update("ActionTbl", contentvalues, s, null);
    }

    /**
     * Updates every weather row for widget l. A zero-row update is only logged, not reported to
     * the caller.
     */
    public final void updateWeatherInfo(WeatherData weatherdata, long l) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_weather_extra", weatherdata.toString());
        long l1 = database.update("WeatherInfoTbl", contentvalues, (new StringBuilder("_widget_id=")).append(l).toString(), null);
        Log.e("DbHelper", (new StringBuilder("update row effect ")).append(l1).append(" extra ").append(weatherdata.toString()).append(" widget id ").append(l).toString());
    }

    /**
     * Only style id and type are stored here; settings, weather and actions have their own update
     * methods.
     */
    public final void updateWidgetInfo(WidgetInfo widgetinfo) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_widget_layout_id", Integer.valueOf(widgetinfo.getClockInfo().getStyleId()));
        contentvalues.put("_widget_type", Integer.valueOf(widgetinfo.getClockInfo().getStyleType()));
        database.update("WidgetInfoTbl", contentvalues, (new StringBuilder("_widget_id=")).append(widgetinfo.getWidgetId()).toString(), null);
    }

    public final void updateWidgetSetting(ClockSettings clocksettings, long l) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_setting_extra", clocksettings.toString());
        database.update("WidgetTbl", contentvalues, (new StringBuilder("_widget_id=")).append(l).toString(), null);
    }

    /**
     * Returns the newest weather row for l, or null.
     */
    public final WeatherData getWeatherInfo(long l) {
        List list = queryWeatherInfos((new StringBuilder("_widget_id=")).append(l).toString());
        if (list.size() != 0)
            return (WeatherData) list.get(0);
        else
            return null;
    }

    /**
     * Returns null when no WidgetInfoTbl row has this id.
     */
    public final WidgetInfo getWidgetInfo(long l) {
        List list = queryWidgetInfos((new StringBuilder("_widget_id=")).append(l).toString());
        if (list.size() == 0)
            return null;
        else
            return (WidgetInfo) list.get(0);
    }
}
