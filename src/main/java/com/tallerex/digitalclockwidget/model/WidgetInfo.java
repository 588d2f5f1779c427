/*
 * Bundles what one clock widget needs to draw itself: id, start time, settings, clock style,
 * weather and two tap actions. Drawing is handed to the ClockInfo, which receives this object and
 * reads the rest from it. Only the widget id goes into a Parcel. A WidgetInfo rebuilt from a
 * parcel therefore has null settings, clock, weather and actions and a start time of 0 until they
 * are set again.
 */
package com.tallerex.digitalclockwidget.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallerex.digitalclockwidget.R;

public class WidgetInfo implements Parcelable {
    private ClockSettings clockSettings;
    private ClockInfo clockInfo;
    private Action primaryAction;
    private long timestamp = 0;
    private long startTime;
    private Action secondaryAction;
    private long widgetId;
    private WeatherData weather;

    public static final Creator CREATOR = new WidgetInfoCreator();

    /**
     * Starts with a ClockRetangular on R.layout.widget_rectangular_mirror; settings, weather and
     * actions stay null until set.
     */
    public WidgetInfo(long widgetId, long startTime) {
      this.widgetId = widgetId;
        this.startTime = startTime;
        this.clockInfo = new ClockRetangular(R.layout.widget_rectangular_mirror);
    }

    /**
     * The clock comes from ClockInfo.createInfo with style type 5, the type ClockRetangular
     * reports; the byte argument only selects this overload.
     */
    public WidgetInfo(long widgetId,long startTime, byte boo) {
      this.widgetId = widgetId;
        this.startTime = startTime;
        this.clockInfo = ClockInfo.createInfo(R.layout.widget_rectangular_mirror, 5);
    }

    public final long getTimestamp() {
        return timestamp;
    }


    /**
     * Needs a clock set first; both constructors above set one, but WidgetInfo(Parcel) leaves
     * clockInfo null.
     */
    public final void update(Context context) {
        this.clockInfo.update(context, this);
    }

    public final void updateWithFlag(Context context, boolean mirror) {
        this.clockInfo.update(context, this, mirror);
    }

    public final void setClockInfo(ClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    public final void setPrimaryAction(Action primaryAction) {
        this.primaryAction = primaryAction;
    }

    public final void setWeather(WeatherData weather) {
        this.weather = weather;
    }

    public final void setClockSettings(ClockSettings clockSettings) {
        this.clockSettings = clockSettings;
    }

    public final long getWidgetId() {
        return widgetId;
    }

    public final void setSecondaryAction(Action secondaryAction) {
        this.secondaryAction = secondaryAction;
    }

    public final Action getPrimaryAction() {
        return primaryAction;
    }

    public final Action getSecondaryAction() {
        return secondaryAction;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single long, which WidgetInfo(Parcel) reads back in the same order; the two
        // must change together.
        dest.writeLong(widgetId);
    }

    public final ClockSettings getClockSettings() {
        return clockSettings;
    }

    public final WeatherData getWeather() {
        return weather;
    }

    public final ClockInfo getClockInfo() {
        return clockInfo;
    }


    public WidgetInfo(Parcel in) {
        widgetId = in.readLong();
    }

}
