/*
 * Builds short status strings for the widget from the system's next-alarm setting and from the
 * calendar provider's upcoming event instances, and launches the system date settings and calendar
 * screens. The event text comes from a single cursor row that is read by column index.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tallerex.digitalclockwidget.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class CalendarUtils {
    /**
     * The cursor getters in getNextCalendarEventText read columns 0 to 3 by position, so they
     * depend on this exact order.
     */
    public static final String[] EVENT_PROJECTION = new String[]{
            "event_id", "begin", "title", "end"};

    /**
     * Returns an empty string when the system holds no formatted next alarm; otherwise it fills
     * the next_alarm resource template with the stored text.
     */
    public static String getNextAlarmText(Context context) {
        String string = Settings.System.getString(context.getContentResolver(), "next_alarm_formatted");
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        Log.e("CalendarUtil", "alarm text " + TextUtils.isEmpty(string) + "  " + string);
        String text = TextUtils.isEmpty(string) ? context.getString(R.string.not_set) : string;
        return String.format(context.getString(R.string.next_alarm), new Object[]{text});
    }

    /**
     * Queries event instances in a window starting now and returns the earliest one as its begin
     * time in "MM/dd HH:mm" form, a colon and a space, then its title. It returns an empty string
     * when nothing falls in the window, the provider gives no cursor, or reading fails.
     */
    public static String getNextCalendarEventText(Context context) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Calendar instance = Calendar.getInstance();
        instance.set(2011, 10, 24, 8, 0);
        ContentResolver contentResolver = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // An Instances URI takes the window start and end as two appended millisecond path
        // segments, start first.
        ContentUris.appendId(builder, timeInMillis);
        // Look ten days ahead
        ContentUris.appendId(builder, 864000000 + timeInMillis);
        // "limit 1" in the sort string returns at most one row: the instance that begins first.
        Cursor query = contentResolver.query(builder.build(), EVENT_PROJECTION, null, null, "begin asc limit 1");
        Log.e("CalendarUtils", "get calendar event");
        if (query != null) {
            try {
                // On a fresh cursor moveToNext moves to the first row, so false means no instance
                // falls in the window.
                if (query.moveToNext()) {
                    query.getLong(0);
                    long begin = query.getLong(1);
                    String string = query.getString(2);
                    long end = query.getLong(3);
                    Log.i("MyActivity", "Event:  " + string);
                    Calendar beginCalendar = Calendar.getInstance();
                    beginCalendar.setTimeInMillis(begin);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
                    Log.i("MyActivity", "Date: " + simpleDateFormat.format(beginCalendar.getTime()));
                    Log.i("MyActivity", "Begin: " + simpleDateFormat.format(Long.valueOf(begin)) + " end " + simpleDateFormat.format(Long.valueOf(end)));
                    // For a title "Standup", the result is the formatted begin time followed by ":
                    // Standup".
                    String stringBuilder = new StringBuilder(String.valueOf(simpleDateFormat.format(Long.valueOf(begin)))).append(": ").append(string).toString();
                    return stringBuilder;
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                // The finally block closes the cursor on every exit from the try, including the
                // exception path.
                CursorUtils.close(query);
            }
        }
        CursorUtils.close(query);
        return "";
    }

    /**
     * Opens the system date and time settings; NEW_TASK is required when starting an activity from
     * a non-Activity context such as a widget provider.
     */
    public static void openDateSettings(Context context) {
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Asks whichever app handles viewing calendar event items to open; startActivity throws
     * ActivityNotFoundException if none is installed.
     */
    public static void openCalendarApp(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setType("vnd.android.cursor.item/event");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
