/*
 * A background worker that refreshes the cached next-calendar-event text and requests weather for
 * the widgets. onHandleIntent first sets the weather client and widget database fields that the
 * listeners use. It then optionally caches the calendar text. For every widget with a city id, it
 * fires one current-conditions request and one forecast request, each with its own listener. Those
 * listeners later write the results back through widgetStore.
 */
package com.tallerex.digitalclockwidget.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.utils.CalendarUtils;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;
import com.tallerex.digitalclockwidget.weather.WeatherManager;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;

import java.util.List;

public class GetDataIntentService extends IntentService {
	
		/**
		 * These are package-private so the listeners can reach them. Both are set at the start of
		 * each onHandleIntent, before any request is sent.
		 */
		WidgetDatabase widgetStore;
		WeatherClientAbs weatherClient;

		public GetDataIntentService() {
			super("GetDataIntentService");
		}

		public GetDataIntentService(String name) {
			super(name);
		}

		@Override
		protected void onHandleIntent(Intent intent) {

			weatherClient = WeatherManager.getInstance().getClient(this);
			widgetStore = WidgetDatabase.getInstance(this);	
			
			// This defaults to true when the preference was never set. An empty event text leaves
			// the previously cached text in place.
			boolean showCalEvent = PreferenceHelper.getBoolean2(this, "PREF_3D_SHOW_CALENDAR", true);
			if(showCalEvent) {
				String calStr = CalendarUtils.getNextCalendarEventText(this);
				if(!TextUtils.isEmpty(calStr)) {
					PreferenceHelper.putString2(this, "PREF_CALENDAR_EVENT", calStr);
				}
			}
			List<WidgetInfo> widgets = WidgetDatabase.getInstance(this).getWidgetInfos();
			for(WidgetInfo widget: widgets) {
				WeatherData location = widget.getWeather();
				if(location != null) {
					// The widget id is narrowed to int and then widened to long. The result
					// becomes the request tag given to both listeners.
					long requestTime = (int)widget.getWidgetId();
					// Widgets without a city id get no request and keep their old weather.
					if(!TextUtils.isEmpty(location.getCityId())) {
						weatherClient.getCurrentCondition(location.getCityId(), new CurrentWeatherListener(this, location, requestTime));
						weatherClient.getForecastWeather(location.getCityId(), new ForecastWeatherListener(this, location, requestTime));
					}
				}
			}
		}
		
		/**
		 * Converts the weather library's icon string to an int; for example, "3" gives 3. Null or
		 * non-numeric text gives -1 after the stack trace is printed.
		 */
		static int parseIcon(String txt) {
			int icon;
			try {
				icon = Integer.parseInt(txt);
			} catch(Exception ex) {
				icon = -1;
				ex.printStackTrace();
			}
			return icon;
		}

}
