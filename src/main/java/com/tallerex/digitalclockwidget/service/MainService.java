/*
 * A short-lived service that handles widget commands sent as intent actions: adding or updating,
 * refreshing after a minute, running a tapped widget action, and deleting. Each onStartCommand
 * call handles one action and then calls stopSelf. It returns START_NOT_STICKY, so a killed
 * service is not restarted without a new intent. While alive, it keeps the widget list loaded from
 * WidgetDatabase. It also listens for screen on/off through ScreenStateReceiver, which posts
 * messages to MainServiceHandler.
 */
package com.tallerex.digitalclockwidget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.activity.WeatherActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.Action;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.CalendarUtils;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;
import com.tallerex.digitalclockwidget.widget.Widget;

import java.text.SimpleDateFormat;
import java.util.List;

public class MainService  extends Service {

	/**
	 * Bound to the thread that creates the service. ScreenStateReceiver posts the two message
	 * codes below to it.
	 */
	Handler handler = new MainServiceHandler(this);
	
	private ScreenStateReceiver screenReceiver;

	/**
	 * These message codes are read by MainServiceHandler and posted by ScreenStateReceiver.
	 */
	static int updateMessage = 1;
	static int delayedRefreshMessage = 2;

	SimpleDateFormat timeFormat;
	SimpleDateFormat dateFormat;

	private WidgetDatabase widgetStore;
	/**
	 * A raw list of WidgetInfo, replaced by each loadWidgets call. The refresh loops cast each
	 * element.
	 */
	private List widgets;

	/**
	 * Both starters pass the widget ids under the key from R.string.extra. onStartCommand reads
	 * only the first id.
	 */
	public static void startUpdate(Context context, int[] ids) {
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra(context.getString(R.string.extra), ids);
		intent.setAction("action_update_widget");
		context.startService(intent);
	}
	
	
	public static void startDelete(Context context, int[] ids) {
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra(context.getString(R.string.extra), ids);
		intent.setAction("action_delete_widget");
		context.startService(intent);
	}

	private void loadWidgets() {
		widgets = widgetStore.getWidgetInfos();
	}
	
	private void refreshWidgets() {
		for (Object widgetInfo : widgets) {
			WidgetInfo info = (WidgetInfo) widgetInfo;
			info.getClockInfo().refresh();
			info.update(this);
		}
	}

	/**
	 * Refreshes every loaded widget's clock and redraws it. The redraw is flagged as needing
	 * important info when more than 300000 ms (five minutes) have passed since the stored
	 * timestamp. Example: with a stamp at t and now at t+400000, the flag is true and the stamp is
	 * reset to now. At t+200000 the flag is false and the stamp is left unchanged.
	 */
	final void refreshIfStale() {
		long previous = 0;
		if(this != null) {
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
			previous = preference.getLong("PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
		}
		boolean isNeedUpdate = (System.currentTimeMillis() - previous) > 300000;
		Log.e("Config", "isneed update " + isNeedUpdate + " time in milies " + (System.currentTimeMillis() - previous));
		if(isNeedUpdate) {
			PreferenceHelper.putLong2(this, "PREF_LASTEST_UPDATE_IMPORTANT_INFO", System.currentTimeMillis());
		}
		for(Object widgetInfo : widgets) {
			WidgetInfo info = (WidgetInfo)widgetInfo;
			info.getClockInfo().refresh();
			info.updateWithFlag(this, isNeedUpdate);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timeFormat = new SimpleDateFormat(getString(R.string.time_pattern_12));
		dateFormat = new SimpleDateFormat(getString(R.string.date_pattern));
		widgetStore = WidgetDatabase.getInstance(this);
		// The widgets must be loaded here, before any command or screen message iterates over
		// them.
		loadWidgets();
		screenReceiver = new ScreenStateReceiver(this, (byte)0);
		final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts reach only receivers registered at runtime, so this receiver
        // lives exactly as long as the service. onDestroy unregisters it.
        registerReceiver(screenReceiver, filter);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() !=  null) {
			if (intent.getAction().equals("action_update_widget")) {
				
				// Every add/update also starts a background fetch of weather and calendar data.
				this.startService(new Intent(this, GetDataIntentService.class));

				Log.e("MainService", "action add widget");

				int[] ids = intent.getIntArrayExtra(getString(R.string.extra));
				
				boolean updated = false;
				// Only the first id is handled, and only when the database has no entry for it
				// yet. An empty array skips the insert.
				if(ids.length != 0 && widgetStore.getWidgetInfo(ids[0]) == null) {
					
					List list = widgetStore.getAllWidgetInfos();
					Log.e("MainService","aadd new widget " + ids.length + " size map " + list.size());
					// If the only stored entry has widget id 0, it is reused by assigning this id,
					// rather than inserting a second row.
					if(list.size() == 1 && ((WidgetInfo)list.get(0)).getWidgetId() == 0) {
						widgetStore.assignWidgetId(ids[0]);
                    }
					else {
					    // A new entry gets the current time and a byte flag of 0.
					    widgetStore.insertWidgetInfo(new WidgetInfo(ids[0], System.currentTimeMillis(), (byte) 0));
					}
					
					updated = true;
				}
	
				if (updated) {
					// The calendar text is fetched here only when none is cached yet.
					String calEvent = PrefsHelper.getCalendarEvent(this);
					if (TextUtils.isEmpty(calEvent)) {
						String calStr = CalendarUtils.getNextCalendarEventText(this);
						if (!TextUtils.isEmpty(calStr)) {
							PreferenceHelper.putString2(this, "PREF_CALENDAR_EVENT", calStr);
						}
					}
					loadWidgets();
					refreshWidgets();
					// Tells receivers of this broadcast that the set of widgets has changed.
					Intent widgetChangeIntent = new Intent("action_widget_change");
					sendBroadcast(widgetChangeIntent);
				}
				
				// Resetting the stamp to 0 makes the next refreshIfStale treat the data as stale,
				// since more than five minutes will have passed.
				PreferenceHelper.putLong2(this, "PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
				
				loadWidgets();
			} else if (intent.getAction().equals("action_update_widget_after_1min")) {
				refreshIfStale();
				
			} else if (intent.getAction().equals("widget_action")) {
				// widget_action carries the action name under R.string.extra and the widget id
				// under R.string.extra2. The id defaults to 0.
				String actionName = intent.getStringExtra(getString(R.string.extra));
				long widgetId = intent.getLongExtra(getString(R.string.extra2), 0);
				Log.e("MainService", "action name " + actionName + " widgetId " + widgetId);

				if (actionName.equals("action_weather")) {
					// If the stored weather has no city, no location is known, so a toast is shown
					// instead of the weather screen.
					if(TextUtils.isEmpty(widgetStore.getWeatherInfo(widgetId).getCity())) {
						Toast.makeText(this, R.string.cannot_recoginize_your_current_location_please_configure_it_in_setting, Toast.LENGTH_LONG).show();
					} else {
						Intent startApp = new Intent(this, WeatherActivity.class);
						startApp.putExtra(getString(R.string.extra), widgetId);
						// NEW_TASK is required to start an activity from a service context.
						// Combined with it, CLEAR_TASK replaces any existing task.
						startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(startApp);
					}
				} else {
					// Any other name is looked up for this widget. An unknown name gives null, and
					// nothing is launched.
					Action action = widgetStore.getAction(actionName, widgetId);
					Log.e("MainService","action name " + (action == null) + " type " + (action == null ? null : action.getType().getName()));
					if (action != null)
						action.launch(this, (int) widgetId);
				}

				// After any tap, the widgets are refreshed and the update alarms are rescheduled.
				refreshIfStale();
				Widget.scheduleUpdates(this);
			} else if (intent.getAction().equals("action_delete_widget")) {
				Log.e("MainService", "action delete widget");
				
				int[] ids = intent.getIntArrayExtra(getString(R.string.extra));
				// Only the first id is deleted. The change broadcast is still sent when the array
				// is empty.
				if(ids.length != 0)
					widgetStore.deleteWidget(ids[0]);
				
				Intent widgetChangeIntent = new Intent("action_widget_change");
				sendBroadcast(widgetChangeIntent);
			}
		}
		// Runs for every intent, including null or unknown actions, so the service lives for one
		// command at a time.
		stopSelf();
		return START_NOT_STICKY;
	}
}
