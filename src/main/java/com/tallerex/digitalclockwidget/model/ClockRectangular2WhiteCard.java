/*
 * A rectangular white-card clock that reports style type 8, the code createInfo uses to build it.
 * It replaces the hour rendering: the hour alone is formatted in 24- or 12-hour form, in the
 * configured zone when one is set, and written with showText so the hour view is also made
 * visible.
 */
package com.tallerex.digitalclockwidget.model;

import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockRectangular2WhiteCard extends ClockRetangular {
	public ClockRectangular2WhiteCard(int styleId) {
		super(styleId);
	}

	@Override
	public final int getStyleType(){
		return 8;		
	}

	@Override
	final void setHourText(RemoteViews v, ClockSettings config){
		Date date = new Date();
		
		final String hourPattern = config.isTwentyFourHour() ? "HH" : "hh";

		SimpleDateFormat sdfHour = new SimpleDateFormat(hourPattern);
		SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
		
		if (!TextUtils.isEmpty(config.getTimeZoneId())) {
			setTimeZone(config.getTimeZoneId(), sdfHour, sdfMin);
		}

		String hour = sdfHour.format(date);
		showText(R.id.hour, hour, v);
	}	
}
