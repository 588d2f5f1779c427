/*
 * Stores per-widget clock data in four SQLite tables keyed by _widget_id and assembles it back
 * into WidgetInfo objects. A single process-wide instance holds one writable database, opened on
 * construction. insertWidgetInfo writes one row to each table plus five named action rows.
 * assignWidgetId later moves rows written under id 0 to a real id, and deleteWidget removes a
 * widget's rows from all four tables. Reads sort by _id descending, so the first match is the most
 * recently inserted row. getWidgetInfo and getWidgetInfos go through queryWidgetInfos, which
 * fetches settings, weather and two actions for each info row.
 */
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
 * Extends ContextWrapper so the instance can itself serve as the Context handed to DatabaseHelper.
 */
public class WidgetDatabase extends ContextWrapper {
    private static WidgetDatabase instance = null;
    /**
     * This initializer runs after super(context) has set the base context, so the helper receives
     * a usable context. When the database file does not yet exist, getWritableDatabase creates it
     * and its tables through DatabaseHelper.onCreate.
     */
    private SQLiteDatabase database = (new DatabaseHelper(this)).getWritableDatabase();

    private WidgetDatabase(Context context) {
        super(context);
    }

    /**
     * Cursor positions follow ActionTable.COLUMNS order. selection is a raw WHERE clause, or null
     * for all rows.
     */
    private List queryActions(String selection) {
        List actions = new ArrayList();
        // Rows are ordered by _id descending, so a caller taking element 0 gets the newest
        // matching row.
        Cursor cursor = database.query("ActionTbl", ActionTable.COLUMNS, selection, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return actions;
        }
        try {
            if (cursor.moveToFirst()) {
                Action action;
                do {
                    cursor.getLong(0);
                    String name = cursor.getString(1);
                    int type = cursor.getInt(3);
                    String extra = cursor.getString(4);
                    // Only CUSTOM_APP rows keep the stored extra string; every other type becomes
                    // a WrapperAction built from name and type alone.
                    if (ActionType.fromCode(type) == ActionType.CUSTOM_APP) {
                        action = new AppAction(name, type, extra);
                    } else {
                        action = new WrapperAction(name, type);
                    }
                    actions.add(action);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // A failure during iteration is printed and swallowed, and rows already read are still
            // returned, so the list may be partial.
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return actions;
    }

    /**
     * Stamps the row with the current time in milliseconds and binds it to widgetId.
     */
    private void insertAction(Action action, long widgetId) {
        ContentValues values = new ContentValues();
        values.put("_action_name", action.getTitle());
        values.put("_action_extra", action.getData());
        // Stored as the ActionType code, which queryActions turns back into a type through
        // ActionType.fromCode.
        values.put("_action_type", Integer.valueOf(action.getType().getCode()));
        values.put("_time", Long.valueOf(System.currentTimeMillis()));
        values.put("_widget_id", Long.valueOf(widgetId));
        database.insert("ActionTbl", null, values);
    }

    private List queryWeatherInfos(String selection) {
        List weathers = new ArrayList();
        Cursor cursor = database.query("WeatherInfoTbl", WeatherInfoTable.COLUMNS, selection, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return weathers;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    String extra = cursor.getString(2);
                    Log.e("DbHelper", (new StringBuilder("weather info extra ")).append(extra).toString());
                    // The stored text goes to WeatherData's string constructor, the counterpart of
                    // the toString value written by insertWidgetInfo and updateWeatherInfo.
                    weathers.add(new WeatherData(extra));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return weathers;
    }

    private List queryWidgets(String selection) {
        List settings = new ArrayList();
        Cursor cursor = database.query("WidgetTbl", WidgetSettingTable.COLUMNS, selection, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return settings;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Index 2 is _setting_extra, the string written from ClockSettings.toString by
                    // insertWidgetInfo or updateWidgetSetting.
                    String extra = cursor.getString(2);
                    settings.add(new ClockSettings(extra));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return settings;
    }

    private List queryWidgetInfos(String selection) {
        List widgetInfos = new ArrayList();
        Cursor cursor = database.query("WidgetInfoTbl", WidgetInfoTable.COLUMNS, selection, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return widgetInfos;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Indices 1 to 4 follow WidgetInfoTable.COLUMNS: widget id, layout id, type
                    // and time.
                    long widgetId = cursor.getLong(1);
                    int layoutId = cursor.getInt(2);
                    int type = cursor.getInt(3);
                    long time = cursor.getLong(4);
                    ClockInfo clockInfo = ClockInfo.createInfo(layoutId, type);
                    // Each info row triggers further queries for settings, weather and two actions
                    // while this cursor stays open; each of those opens and closes its own cursor.
                    List settings = queryWidgets((new StringBuilder("_widget_id=")).append(widgetId).toString());
                    ClockSettings clockSettings;
                    // With no settings row, clockSettings stays null. getWeatherInfo and getAction
                    // also return null when nothing matches, so any of these WidgetInfo fields may
                    // be null.
                    if (settings.size() != 0)
                        clockSettings = (ClockSettings) settings.get(0);
                    else
                        clockSettings = null;
                    WeatherData weather = getWeatherInfo(widgetId);
                    WidgetInfo widgetInfo = new WidgetInfo(widgetId, time);
                    widgetInfo.setClockInfo(clockInfo);
                    widgetInfo.setClockSettings(clockSettings);
                    widgetInfo.setWeather(weather);
                    // action_hour and action_analog are two of the five rows that insertWidgetInfo
                    // creates; the other three are not loaded here.
                    Action primaryAction = getAction("action_hour", widgetId);
                    Action secondaryAction = getAction("action_analog", widgetId);
                    widgetInfo.setPrimaryAction(primaryAction);
                    widgetInfo.setSecondaryAction(secondaryAction);
                    widgetInfos.add(widgetInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return widgetInfos;
    }

    public static WidgetDatabase getInstance(Context context) {
        // The lock keeps two first callers from creating two instances. The Context from the first
        // call is the one wrapped for the life of the process, and contexts passed on later calls
        // are ignored.
        synchronized (WidgetDatabase.class) {
            if (instance == null)
                instance = new WidgetDatabase(context);
        }
        return instance;
    }

    public final Action getAction(String name, long widgetId) {
        // The name goes through sqlEscapeString, which quotes it as a SQL literal, while widgetId
        // is appended as a number. Example: name action_hour and id 7 give
        // _action_name='action_hour' and _widget_id=7.
        List actions = queryActions((new StringBuilder("_action_name=")).append(DatabaseUtils.sqlEscapeString(name)).append(" and _widget_id=").append(widgetId).toString());
        if (actions.size() != 0)
            return (Action) actions.get(0);
        else
            return null;
    }

    public final List getAllWidgetInfos() {
        List widgetInfos = new ArrayList();
        // Unlike getWidgetInfos, this builds each WidgetInfo from only its widget id and _time. It
        // loads no clock info, settings, weather or actions and runs no extra queries per row.
        Cursor cursor = database.query("WidgetInfoTbl", WidgetInfoTable.COLUMNS, null, null, null, null, "_id desc");
        if (cursor == null) {
            CursorUtils.close(cursor);
            return widgetInfos;
        }
        try {
            if (cursor.moveToFirst()) {
                WidgetInfo widgetInfo;
                do {
                    long widgetId = cursor.getLong(1);
                    long time = cursor.getLong(4);
                    widgetInfo = new WidgetInfo(widgetId, time);
                    widgetInfos.add(widgetInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return widgetInfos;
    }

    public final List getWidgetInfos() {
        // A null selection loads every info row, each one fully populated.
        return queryWidgetInfos(null);
    }

    /**
     * Rows stored under widget id 0 are moved to widgetId in all four tables. Every widget still
     * under 0 is merged into widgetId, so only one should be pending at a time.
     */
    public final void assignWidgetId(int widgetId) {
        // Each table gets its own update with identical values. Rows already under a nonzero id
        // are left as they are, and passing 0 rewrites those rows to the same id.
        ContentValues values = new ContentValues();
        values.put("_widget_id", Integer.valueOf(widgetId));
        database.update("WidgetInfoTbl", values, "_widget_id=0", null);
        values = new ContentValues();
        values.put("_widget_id", Integer.valueOf(widgetId));
        database.update("ActionTbl", values, "_widget_id=0", null);
        values = new ContentValues();
        values.put("_widget_id", Integer.valueOf(widgetId));
        database.update("WeatherInfoTbl", values, "_widget_id=0", null);
        values = new ContentValues();
        values.put("_widget_id", Integer.valueOf(widgetId));
        database.update("WidgetTbl", values, "_widget_id=0", null);
    }

    public final void deleteWidget(long widgetId) {
        // Removes every row for widgetId from all four tables; an id with no rows deletes nothing
        // and raises no error.
        database.delete("WidgetInfoTbl", (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
        database.delete("WidgetTbl", (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
        database.delete("WeatherInfoTbl", (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
        database.delete("ActionTbl", (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
    }

    /**
     * widgetInfo.getClockInfo() must be non-null, because its style id and type fill the info row.
     * Inserting twice for the same id adds duplicate rows, and reads then pick the newest by _id.
     */
    public final void insertWidgetInfo(WidgetInfo widgetInfo) {
        ContentValues values = new ContentValues();
        values.put("_widget_id", Long.valueOf(widgetInfo.getWidgetId()));
        values.put("_time", Long.valueOf(System.currentTimeMillis()));
        values.put("_widget_layout_id", Integer.valueOf(widgetInfo.getClockInfo().getStyleId()));
        values.put("_widget_type", Integer.valueOf(widgetInfo.getClockInfo().getStyleType()));
        database.insert("WidgetInfoTbl", null, values);
        // Settings and weather start from their no-argument defaults, not from values on
        // widgetInfo.
        ClockSettings clockSettings = new ClockSettings();
        long widgetId = widgetInfo.getWidgetId();
        ContentValues settingValues = new ContentValues();
        settingValues.put("_widget_id", Long.valueOf(widgetId));
        settingValues.put("_setting_extra", clockSettings.toString());
        database.insert("WidgetTbl", null, settingValues);
        WeatherData weather = new WeatherData();
        values = new ContentValues();
        values.put("_widget_id", Long.valueOf(widgetId));
        values.put("_weather_extra", weather.toString());
        long rowId = database.insert("WeatherInfoTbl", null, values);
        Log.e("DbHelper", (new StringBuilder("string extra ")).append(weather.toString()).append(" id ").append(rowId).toString());
        // All five action rows start as ActionType.NONE. Later changes go through updateAction,
        // which only updates existing rows and never inserts, so these rows must already exist.
        insertAction(new WrapperAction("action_hour", ActionType.NONE.getCode()), widgetId);
        insertAction(new WrapperAction("action_minute", ActionType.NONE.getCode()), widgetId);
        insertAction(new WrapperAction("action_weather", ActionType.NONE.getCode()), widgetId);
        insertAction(new WrapperAction("action_dock", ActionType.NONE.getCode()), widgetId);
        insertAction(new WrapperAction("action_analog", ActionType.NONE.getCode()), widgetId);
    }

    public final void updateAction(Action action, String name, long widgetId) {
        // Matches every row with this name and widget id. Only extra and type change, so
        // _action_name, _time and _widget_id keep their inserted values. If no row matches,
        // nothing is stored.
        String selection = (new StringBuilder("_action_name=")).append(DatabaseUtils.sqlEscapeString(name)).append(" and _widget_id=").append(widgetId).toString();
        ContentValues values = new ContentValues();
        values.put("_action_extra", action.getData());
        values.put("_action_type", Integer.valueOf(action.getType().getCode()));
        database.update("ActionTbl", values, selection, null);
    }

    /**
     * Updates every weather row for widgetId. A zero-row update is only logged, not reported to
     * the caller.
     */
    public final void updateWeatherInfo(WeatherData weather, long widgetId) {
        ContentValues values = new ContentValues();
        values.put("_weather_extra", weather.toString());
        long rows = database.update("WeatherInfoTbl", values, (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
        Log.e("DbHelper", (new StringBuilder("update row effect ")).append(rows).append(" extra ").append(weather.toString()).append(" widget id ").append(widgetId).toString());
    }

    public final void updateWidgetInfo(WidgetInfo widgetInfo) {
        ContentValues values = new ContentValues();
        // Only layout id and type are rewritten; _time keeps the value set by insertWidgetInfo.
        values.put("_widget_layout_id", Integer.valueOf(widgetInfo.getClockInfo().getStyleId()));
        values.put("_widget_type", Integer.valueOf(widgetInfo.getClockInfo().getStyleType()));
        database.update("WidgetInfoTbl", values, (new StringBuilder("_widget_id=")).append(widgetInfo.getWidgetId()).toString(), null);
    }

    public final void updateWidgetSetting(ClockSettings clockSettings, long widgetId) {
        ContentValues values = new ContentValues();
        // Overwrites the serialized settings of every WidgetTbl row for widgetId; if the widget
        // has no row, nothing is stored.
        values.put("_setting_extra", clockSettings.toString());
        database.update("WidgetTbl", values, (new StringBuilder("_widget_id=")).append(widgetId).toString(), null);
    }

    /**
     * Returns the newest weather row for widgetId, or null.
     */
    public final WeatherData getWeatherInfo(long widgetId) {
        List weathers = queryWeatherInfos((new StringBuilder("_widget_id=")).append(widgetId).toString());
        if (weathers.size() != 0)
            return (WeatherData) weathers.get(0);
        else
            return null;
    }

    public final WidgetInfo getWidgetInfo(long widgetId) {
        // Runs the full per-row loading of queryWidgetInfos and keeps the newest row, or returns
        // null when the widget has none.
        List widgetInfos = queryWidgetInfos((new StringBuilder("_widget_id=")).append(widgetId).toString());
        if (widgetInfos.size() == 0)
            return null;
        else
            return (WidgetInfo) widgetInfos.get(0);
    }
}
