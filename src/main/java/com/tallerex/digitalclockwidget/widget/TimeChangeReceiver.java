package com.tallerex.digitalclockwidget.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves the clock's hands to the current time when the time, time zone or minute changes.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
	final AnalogClockDateView view;

	TimeChangeReceiver(AnalogClockDateView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.updateTime();
		view.invalidate();
	}
}
