/*
 * An analog clock that keeps all the dial, hand and overlay drawing from AnalogClockDateView but
 * draws nothing in the label step.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class AnalogClockView extends AnalogClockDateView {

	public AnalogClockView(Context context) {
		// Chains to the two-argument constructor, which reads the styled attributes.
		this(context, null);
		this.context = context;
	}

	public AnalogClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalogClockView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	/** Plain analog clock: no date labels are drawn. */
	@Override
	public final void drawLabels(Canvas canvas, int centerX, int centerY,
			int width, int height) {
	}
}
