/*
 * Renders the 3D-style widget into RemoteViews and pushes it to AppWidgetManager. buildViews fills
 * up to four text rows (text1 to text4) in a fixed order: calendar event, location, date, next
 * alarm and battery, each gated by its own ClockSettings flag. It then sets the weather panel, the
 * weather icon and the hour text, and attaches click actions that start MainService. A running
 * slot counter decides which row each item lands in. Subclasses reuse this whole flow and replace
 * only setHourText.
 */
package com.tallerex.digitalclockwidget.model;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.service.MainService;
import com.tallerex.digitalclockwidget.utils.BatteryUtils;
import com.tallerex.digitalclockwidget.utils.CalendarUtils;
import com.tallerex.digitalclockwidget.utils.TemperatureFormatter;
import com.tallerex.digitalclockwidget.weather.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Clock3D extends ClockInfo {

	public Clock3D(int styleId) {
		super(styleId);
	}

	@Override
	public int getStyleType() {
		return 3;		
	}

	/**
	 * Maps slot 0, 1 and 2 to text1, text2 and text3; every other value, including 3 and above,
	 * maps to text4.
	 */
	int getTextViewId(int slot){
		if (slot == 0) {
			return R.id.text1;
		}
		if (slot == 1) {
			return R.id.text2;
		}

		if (slot == 2) {
			return R.id.text3;
		}
		return R.id.text4;
	}

	// hide the text rows left unused
	public void hideExtraTexts(int visibleCount, RemoteViews v){
		// Only counts of 2 and 1 change anything here: 2 hides text4 and 1 hides text3; any other
		// count leaves row visibility as it is.
		if (visibleCount == 2) {
			v.setViewVisibility(R.id.text4, View.GONE);
		} 
		if (visibleCount == 1) {
			v.setViewVisibility(R.id.text3, View.GONE);			
		}		
	}

	// show/hide weather info (current weather ,temp-min, temp-max)
	void updateWeather(Context context, RemoteViews v, WeatherData weather,	ClockSettings config) {
		// All three temperatures equal to zero is treated as no weather data, so a genuine reading
		// of exactly zero for all three also hides the panel.
		if (weather.getTemperature() == 0 && weather.getMaxTemp() == 0 && weather.getMinTemp() == 0) {
			v.setViewVisibility(R.id.weather_view, View.GONE);
		} else {
			v.setViewVisibility(R.id.weather_view, View.VISIBLE);

			// The settings store a Celsius flag while the formatter takes a Fahrenheit flag, hence
			// the negation.
			boolean isFahrenheit = !config.isCelsius();
			v.setTextViewText(R.id.text_temp,TemperatureFormatter.formatTemperature(context, weather.getTemperature(), isFahrenheit));
			v.setTextViewText(R.id.text_temp_max, TemperatureFormatter.formatTemperature(context, weather.getMaxTemp(),	isFahrenheit));
			v.setTextViewText(R.id.text_temp_min, TemperatureFormatter.formatTemperature(context, weather.getMinTemp(), isFahrenheit));
		}
	}

	@Override
	public final void update(Context context, WidgetInfo widgetInfo) {
		// This form always forces, so every text row is hidden before being refilled.
		buildViews(context, getLayoutId(), widgetInfo, true);
	}	

	@Override
	public void update(Context context, WidgetInfo widgetInfo, boolean forceUpdate) {
		buildViews(context, getLayoutId(), widgetInfo, forceUpdate);
	}

	/**
	 * Sets visibility before the text because the row may have been hidden by hideAllTexts or
	 * hideExtraTexts.
	 */
	static void showText(int id, String text, RemoteViews v){
		v.setViewVisibility(id, View.VISIBLE);
		v.setTextViewText(id, text);		
	}

	private void buildViews(Context context, int layoutId, WidgetInfo widgetInfo, boolean forceUpdate){

		RemoteViews v = new RemoteViews(context.getPackageName(), layoutId);

		ClockSettings config = widgetInfo.getClockSettings();

		if (forceUpdate) {
			// Hiding all four rows first means a row whose content is missing this time, such as
			// an empty alarm text, stays hidden instead of showing as a blank slot.
			hideAllTexts(v);
		}

		WeatherData weather = widgetInfo.getWeather();

		// Maximum text number: 4
		int slot 	    = 0; // next position to show a text
		// slot is both the number of rows filled so far and the index of the next free row. For
		// example, if an event is shown, the location is skipped and the date is shown, slot is 2,
		// so the alarm goes into text3.
		int maximumText = 4; 

		// add event text
		int fId = getTextViewId(slot);

		// The event and location steps skip the maximumText check because at most one row can be
		// filled before each of them.
		if (config.isShowMonth()) {
			String eventText = PrefsHelper.getCalendarEvent(context);
			if (!TextUtils.isEmpty(eventText)) {
				showText(fId, eventText, v);
				slot = slot + 1;				
			}
			Log.e("Clock3D", "show calendar event");
		}

		// add location text
		fId = getTextViewId(slot);
		if (weather != null && config.isShowDate()) {
			// Emptiness is checked on getLocation(), while the text shown is getCondition() (the city name).
			if (!TextUtils.isEmpty(weather.getLocation())) {
				showText(fId, weather.getCondition(), v);
				slot = slot + 1;
			}
			Log.e("Clock3D", "show location");
		} 

		// add date, time text
		fId = getTextViewId(slot);
		// This guard keeps later items from overwriting text4 once all rows are full. For example,
		// if the event, location, date and alarm are all shown, slot reaches 4 and the battery row
		// is skipped.
		if ((slot < maximumText) && config.isShowDay()) {
			// The pattern comes from a string resource, so its layout follows the app's resources;
			// without a zone id the formatter uses the device's default zone.
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_pattern));
			if (!TextUtils.isEmpty(config.getTimeZoneId())) {
				setTimeZone(config.getTimeZoneId(), sdf);
			}
			String txtDate = sdf.format(new java.util.Date());
			showText(fId, txtDate, v);
			slot = slot + 1;
			Log.e("Clock3D", "show date  time");
		}

		// add alarm text
		fId = getTextViewId(slot);
		if ((slot < maximumText) && config.isShowAmPm()) {
			String alarmText = CalendarUtils.getNextAlarmText(context);
			if (!TextUtils.isEmpty(alarmText)) {
				showText(fId, alarmText, v);
				slot = slot + 1;
			}
			Log.e("Clock3D", "show alarm");
		}
		
		// show weather info ( current, temp max, temp min) 
		if (weather != null && config.isShowYear()){
			updateWeather(context, v, weather, config);
		}

		// add battery text
		fId = getTextViewId(slot);
		if ((slot < maximumText) && config.isShowWeekday()) {
			int level = BatteryUtils.getBatteryLevel(context);
			// The battery level is passed as a string, so the resource's placeholder must be a
			// string placeholder.
			String txtBattery = String.format(context.getString(R.string.battery_percent_text), String.valueOf(level));
			showText(fId, txtBattery, v);
			slot = slot + 1;
			Log.e("Clock3D", "show battery ");
		}

		// weather icon 
		int icode = -1;
		if (weather != null && !TextUtils.isEmpty(weather.getLocation())) {
			icode = weather.getIconCode();
		}
		v.setImageViewResource(R.id.img_weather, WeatherManager.getInstance().getWeatherIcon(icode));

		// hide extra texts
		hideExtraTexts(slot, v);

		setHourText(v, config);
		
		// The widget id is held as a long, but AppWidgetManager and the request codes below take
		// an int.
		int widgetId = (int) widgetInfo.getWidgetId();		
		// Request codes widgetId*2 and widgetId*2+1 stay distinct per view and per widget; for
		// example, widget 5 gets 10 and 11 and widget 6 gets 12 and 13.
		setClickAction(context, "action_hour", R.id.time, widgetId * 2, v, widgetId);
		setClickAction(context, "action_weather", R.id.img_weather, widgetId * 2 + 1, v, widgetId);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(widgetId, v);
	}

	private static void setClickAction(Context context, String action, int vId, int notificationId, RemoteViews v, long widgetId){		
		Intent intent = new Intent(context, MainService.class);
		intent.setAction("widget_action");
		intent.putExtra(context.getString(R.string.extra), action);
		intent.putExtra(context.getString(R.string.extra2), widgetId);
		
		// Intent matching ignores extras, so without distinct request codes FLAG_UPDATE_CURRENT
		// would let one action's extras replace another's on the same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);		
		v.setOnClickPendingIntent(vId, pendingIntent);
	}

	static void setTimeZone(String timeZone, SimpleDateFormat... sdf){
		// TimeZone.getTimeZone returns GMT for an id it does not recognise, so a bad id shows GMT
		// time rather than failing.
		TimeZone tz = TimeZone.getTimeZone(timeZone);		
		// One zone is applied to every formatter passed in, so hour and minute formatters always
		// agree.
		for (SimpleDateFormat s: sdf){
			s.setTimeZone(tz);
		}
	}
	
	static void hideViews(int[] ids, RemoteViews v){
		for (int i: ids){
			v.setViewVisibility(i, View.GONE);
		}
	}
	
	
	void setHourText(RemoteViews v, ClockSettings config){
		Date date = new Date();
		
		// "HH" gives 00 to 23 and "hh" gives 01 to 12; for example, 15:07 shows as "15" or "03".
		final String hourPattern = config.isTwentyFourHour() ? "HH" : "hh";

		SimpleDateFormat sdfHour = new SimpleDateFormat(hourPattern);
		SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
		
		if (!TextUtils.isEmpty(config.getTimeZoneId())) {
			setTimeZone(config.getTimeZoneId(), sdfHour, sdfMin);
		}

		String hour = sdfHour.format(date);
		String min = sdfMin.format(date);
		
		// Only the hour is written to R.id.hour in this style.
		v.setTextViewText(R.id.hour, hour);
	}	
	
	void hideAllTexts(RemoteViews v){
		int 	viewIds[]  = {
				R.id.text1,  
				R.id.text2,
				R.id.text3,
				R.id.text4,
		};
		hideViews(viewIds, v);
	}
}
