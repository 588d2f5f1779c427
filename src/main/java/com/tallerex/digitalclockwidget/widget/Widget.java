/*
 * Keeps the clock widgets refreshing. A repeating alarm starts MainService every minute. Update
 * and delete broadcasts pass their widget ids on to MainService. onEnabled and each non-disabled
 * broadcast in onReceive set the alarm again. onDisabled rebuilds the matching PendingIntent from
 * the same action and requestCode so the alarm can be cancelled once the last widget goes.
 */
package com.tallerex.digitalclockwidget.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tallerex.digitalclockwidget.service.MainService;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

import java.util.Calendar;

public class Widget extends AppWidgetProvider {

	private PendingIntent alarmIntent = null;
	/**
	 * This field is public and mutable. The alarm set here and the one onDisabled cancels only
	 * match while both read the same value.
	 */
	public static int requestCode = 1;

	public static void scheduleUpdates(Context context) {
		scheduleRepeatingAlarm(context, 60000);
	}

	public static void scheduleRepeatingAlarm(Context context, long interval) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Start at the top of the current hour so updates line up with minute boundaries
		Calendar calendar = Calendar.getInstance();
		// At 10:37:20 the first trigger becomes 10:00:00, which has already passed, so
		// AlarmManager fires at once and then repeats by the interval.
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(context, MainService.class);
		intent.setAction("action_update_widget_after_1min");
		// Cancelling any earlier matching PendingIntent means each call replaces the previous
		// alarm rather than adding a second one.
		PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), interval, pendingIntent);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		// Only logs the new size bounds, at error level; the widget layout is not changed here.
		Log.e("Widget",
				"minWidth  " + newOptions.getInt("appWidgetMinWidth")
						+ " max width "
						+ newOptions.getInt("appWidgetMaxWidth")
						+ " min height "
						+ newOptions.getInt("appWidgetMinHeight")
						+ " maxHeight "
						+ newOptions.getInt("appWidgetMaxHeight"));
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		MainService.startDelete(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same PendingIntent that scheduleRepeatingAlarm set.
		alarmIntent = PendingIntent.getService(context, requestCode, new Intent(context, MainService.class)
				.setAction("action_update_widget_after_1min"), PendingIntent.FLAG_UPDATE_CURRENT);
		// Matching compares request code, target component and action, so this reaches the alarm
		// that scheduleRepeatingAlarm set.
		alarmmanager.cancel(alarmIntent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		scheduleRepeatingAlarm(context, 1000 * 60);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		PreferenceHelper.putLong2(context, "PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
		// Runs for every broadcast this provider gets, including the ones super routes to onUpdate
		// and onDeleted. Each one zeroes the stored value and reschedules the alarm, except the
		// last widget's removal, whose alarm onDisabled has just cancelled.
		if (!AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
			scheduleRepeatingAlarm(context, 1000 * 60);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// MainService does the redraw work for these ids.
		MainService.startUpdate(context, appWidgetIds);
		
	}
}
