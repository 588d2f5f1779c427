/*
 * Renders analog clock styles by inflating the style's layout as a real View, setting up its
 * AnalogClockDateView, drawing the whole view into a bitmap and placing that bitmap in the shared
 * widget_layout. Drawing to a bitmap is needed because RemoteViews only supports a fixed set of
 * view classes. Tapping the image starts MainService with "action_analog". Both update forms run
 * the same code, so forceUpdate has no effect.
 */
package com.tallerex.digitalclockwidget.model;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.service.MainService;
import com.tallerex.digitalclockwidget.widget.AnalogClockDateView;

import java.util.TimeZone;

public abstract class ClockAnalog extends ClockInfo  {

	public ClockAnalog(Parcel in){
		super(in);		
	}

	public ClockAnalog(int styleId) {
		super(styleId);
	}

	/**
	 * This only decides whether the date-label setting (showWeather) is applied to the clock.
	 */
	public boolean shouldShowDate(){
		return true;
	}
	
	@Override
	public final int getStyleType() {
		return 4;
	}
	
	@Override
	public final void update(Context context, WidgetInfo widgetInfo) {

		final int layoutId = getLayoutId();
		RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		ClockSettings config = widgetInfo.getClockSettings();
		// Inflated with no parent, so the root's layout params are not applied; its size comes
		// only from the measure call below.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		
		AnalogClockDateView analogClock = (AnalogClockDateView) view.findViewById(R.id.analog);

		// If the layout has no view with id analog, the zone and label settings are skipped and
		// the bitmap is drawn as the layout stands.
		if (analogClock != null && !TextUtils.isEmpty(config.getTimeZoneId())) {
			analogClock.setZone(TimeZone.getTimeZone(config.getTimeZoneId()));
		}
			
		if (shouldShowDate() && analogClock != null){
			analogClock.setLabelsVisible(config.isShowWeather());
		}
		
		// Measuring with UNSPECIFIED lets the view report its natural size; if that size is zero
		// in either dimension, Bitmap.createBitmap throws.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());		
        view.setDrawingCacheEnabled(true);
 
        view.invalidate();
        
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);        
        Canvas c = new Canvas(b);        
        view.draw(c);
        Log.e("ClockAnalog", "Update Widget Creating bitmap");
        v.setImageViewBitmap(R.id.img, b);
		
        long 	  widgetId   = widgetInfo.getWidgetId();
		Intent intent = new Intent(context, MainService.class);
		intent.setAction("widget_action");
		intent.putExtra(context.getString(R.string.extra), "action_analog");
		intent.putExtra(context.getString(R.string.extra2), widgetId);
		Log.e("ClockAnalog", "setup action " + widgetId);
		// Uses the same widgetId*2 request code scheme as the 3D clock's hour action, keeping
		// PendingIntents of different widgets apart.
		PendingIntent pendingIntent = PendingIntent.getService(context, (int) widgetId * 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		v.setOnClickPendingIntent(R.id.img, pendingIntent);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget((int)widgetInfo.getWidgetId(), v);
	}

	@Override
	public final void update(Context context, WidgetInfo widgetInfo, boolean forceUpdate) {
		update(context, widgetInfo);
	}
}
