/*
 * An analog clock whose label step draws an optional centre drawable from attribute index 3, puts
 * the day above centre, and puts the weekday and month on one row below it.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AnalogClockDateViewStyle1 extends AnalogClockDateView {
	/**
	 * Set during the base constructor through readStyleAttributes; it has no initializer, which
	 * would otherwise overwrite that value after super returns.
	 */
	private Drawable centerDrawable;

	public AnalogClockDateViewStyle1(Context context) {
		this(context, null);
		this.context = context;
	}

	public AnalogClockDateViewStyle1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalogClockDateViewStyle1(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	@Override
	public final void readStyleAttributes(TypedArray typedArray) {
		super.readStyleAttributes(typedArray);
		this.centerDrawable = typedArray.getDrawable(3);
	}

	@Override
	public final void drawLabels(Canvas canvas, int centerX, int centerY,
			int width, int height) {
		if (this.centerDrawable != null) {
			int drawableWidth = this.centerDrawable.getIntrinsicWidth();
			int drawableHeight = this.centerDrawable.getIntrinsicHeight();
			// Centred on the clock centre at intrinsic size and drawn before the text, so the
			// labels sit on top.
			this.centerDrawable.setBounds(centerX - drawableWidth / 2, centerY
					- drawableHeight / 2, centerX + drawableWidth / 2, centerY
					+ drawableHeight / 2);
			this.centerDrawable.draw(canvas);
		}
		Rect bounds = new Rect();
		this.textPaint.getTextBounds(this.weekdayText, 0,
				this.weekdayText.length(), bounds);
		int weekOffset = width / 12 + labelGap;
		int weekHeight = bounds.bottom - bounds.top;
		// The weekday baseline is 1.5 text heights below centre and shifted left by width/12 plus
		// labelGap.
		canvas.drawText(this.weekdayText, width / 2 - weekOffset, height / 2
				+ weekHeight + weekHeight / 2, this.textPaint);

		this.textPaint.getTextBounds(this.dayText, 0, this.dayText.length(),
				bounds);
		int dateWidth = bounds.right - bounds.left;
		// weekHeight now holds the day's height, which the month row below also uses.
		weekHeight = bounds.bottom - bounds.top;
		canvas.drawText(this.dayText, width / 2, height / 2 - weekHeight
				- weekHeight / 2, this.textPaint);
		this.textPaint.getTextBounds(this.monthText, 0,
				this.monthText.length(), bounds);
		int monthLength = bounds.right - bounds.left;
		// Centre-aligned text shifted right by its own width; e.g. width 240 and a month width of
		// 30 centre it at x 150.
		canvas.drawText(this.monthText, monthLength + width / 2, height / 2
				+ weekHeight + weekHeight / 2, this.textPaint);
	}
}
