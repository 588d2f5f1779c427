/*
 * Analog clock that applies the date-label setting, as ClockAnalog does by default.
 */
package com.tallerex.digitalclockwidget.model;

import android.os.Parcel;

public class ClockAnalogDate extends ClockAnalog {

	public ClockAnalogDate(int styleId) {
		super(styleId);
	}
		
	public ClockAnalogDate(Parcel in){
		super(in);		
	}
}
