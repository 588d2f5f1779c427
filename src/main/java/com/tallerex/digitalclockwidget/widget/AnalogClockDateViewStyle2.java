/*
 * An analog clock whose labels are a weekday-day-month line and a year line below the centre,
 * replacing the base weekday, day and month layout.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.format.Time;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AnalogClockDateViewStyle2 extends AnalogClockDateView {
	String dayMonthText;
	String yearText;

	public AnalogClockDateViewStyle2(Context context) {
		this(context, null);
		this.context = context;
	}

	public AnalogClockDateViewStyle2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnalogClockDateViewStyle2(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		// These use the default locale and zone, while setZone uses US names, so the label
		// language may differ until setZone is called.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM");
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
		Date date = new Date();
		dayMonthText = sdf.format(date);
		yearText = sdfYear.format(date);

	}

	@Override
	public final void readStyleAttributes(TypedArray typedArray) {
		super.readStyleAttributes(typedArray);
	}

	@Override
	public final void drawLabels(Canvas canvas, int centerX, int centerY,
			int width, int height) {
		Rect bounds = new Rect();
		this.textPaint.getTextBounds(this.dayMonthText, 0,
				this.dayMonthText.length(), bounds);
		int monthHeight = bounds.bottom - bounds.top;
		// Baselines are two and four text heights below centre; e.g. 20-pixel text puts this line
		// at height/2+40 and the year at height/2+80.
		canvas.drawText(this.dayMonthText, width / 2, height / 2 + monthHeight*2,
				this.textPaint);

		this.textPaint.getTextBounds(this.yearText, 0, this.yearText.length(),
				bounds);
		int weekHeight = bounds.bottom - bounds.top;
		canvas.drawText(yearText, width / 2, height / 2 + weekHeight*4,
				textPaint);
	}

	/**
	 * Replaces the base setZone without calling it; only dayMonthText, yearText and time change,
	 * and those are all this drawLabels reads.
	 */
	@Override
	public final void setZone(TimeZone zone) {
		Date date = new Date();
		SimpleDateFormat sdMonth = new SimpleDateFormat("EEE dd MMM", Locale.US);
        SimpleDateFormat sdWeek = new SimpleDateFormat("yyyy", Locale.US);
        applyZoneToFormats(zone, new SimpleDateFormat[] {
            sdMonth, sdWeek
        });
        
        this.dayMonthText = sdMonth.format(date);
        this.yearText= sdWeek.format(date);

        // Rebuilds time in the zone so the hands follow it.
        this.time = new Time(zone.getID());
        updateTime();
        invalidate();
    }
}
