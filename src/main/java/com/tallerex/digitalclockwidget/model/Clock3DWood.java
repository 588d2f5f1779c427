/*
 * A 3D clock variant that reports style type 6 and writes hours and minutes together into the hour
 * view, for example "15:07" or "03:07", in the configured zone when one is set.
 */
package com.tallerex.digitalclockwidget.model;

import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Clock3DWood extends Clock3D {
	public Clock3DWood(int styleId) {
		super(styleId);
	}

	@Override
	public final int getStyleType(){
		return 6;
	}

	@Override
	final void setHourText(RemoteViews v, ClockSettings config){
		Date date = new Date();
		
		final String hourPattern = config.isTwentyFourHour() ?  "HH:mm" : "hh:mm";

		SimpleDateFormat sdfHour = new SimpleDateFormat(hourPattern);
		
		if (!TextUtils.isEmpty(config.getTimeZoneId())) {
			setTimeZone(config.getTimeZoneId(), sdfHour);
		}
		
		String hour = sdfHour.format(date);
		v.setTextViewText(R.id.hour, hour);
	}
}
