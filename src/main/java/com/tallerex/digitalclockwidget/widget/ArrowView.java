/*
 * Draws one filled magenta arrow built as a closed ten-point path.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.MAGENTA);
		new Paint().setStyle(Paint.Style.STROKE);

		getWidth();
		getHeight();

		int breakPx = 15;
		int tallPx = 40;
		int shortPx = 5;
		// Outline of the arrow, mirrored around x = 0
		int[] intdatax= new int[10];
		intdatax[1]=+breakPx;
		intdatax[2]=+shortPx;
				intdatax[3]=+shortPx;
				intdatax[4]=+breakPx;
		
		intdatax[6]=-breakPx;
		intdatax[7]=-shortPx;
		intdatax[8]=-shortPx;
		intdatax[9]=-breakPx;

		int [] intDatay= new int[10];
		intDatay[1]=tallPx;
		intDatay[2]=30;
		intDatay[3]=120;
			intDatay[4]=160;
		intDatay[5]=130;
		intDatay[6]=160;
		intDatay[7]=120;
		intDatay[8]=intDatay[2];
		intDatay[9]=intDatay[1];

		Path arrow3 = new Path();
		arrow3.moveTo(intdatax[0], intDatay[0]);

		// Starts at 1 because moveTo already used point 0; close joins point 9 back to it.
		for (int i = 1; i < intdatax.length; i++) {
			arrow3.lineTo(intdatax[i], intDatay[i]);
		}
		arrow3.close();

		// translate runs after rotate, so its offsets apply along the rotated axes.
		canvas.rotate(90f);
		canvas.translate(150, 250);
		canvas.drawPath(arrow3, paint);

	}
}
