/*
 * Analog clock that never applies the date-label setting, so the label visibility stays as the
 * layout defines it.
 */
package com.tallerex.digitalclockwidget.model;

import android.os.Parcel;

public class ClockAnalogWithoutDate extends ClockAnalog {
	public ClockAnalogWithoutDate(int styleId) {
		super(styleId);
	}

	public ClockAnalogWithoutDate(Parcel in){
		super(in);		
	}
	
	@Override
	public final boolean shouldShowDate(){
		return false;
	}
}
