/*
 * Draws an analog clock: a dial, minute and hour hands rotated about the view's centre, an
 * optional overlay, and weekday, day and month labels. Drawables, text style and label gap come
 * from the styled attribute array, which is kept for reloading released drawables. updateTime
 * turns the current Time into fractional minutes and hours and flags bounds as dirty, and onDraw
 * uses that flag to reposition each drawable once. updateTime does not redraw, while setZone and
 * setLabelsVisible call invalidate themselves. Subclasses change the label step through
 * readStyleAttributes and drawLabels.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AnalogClockDateView extends View {
	protected Time time;
	protected Drawable hourDrawable;
	protected Drawable minuteDrawable;
	protected Drawable dialDrawable;
	protected Drawable overlayDrawable;
	/** Width in pixels of analog clock face */
	protected int dialWidth;
	/** Height in pixels of analog clock face */
	protected int dialHeight;
	/**
	 * Extra pixels added to the label offsets in drawLabels, from attribute index 9; 0 when
	 * absent.
	 */
	protected int labelGap;
	protected boolean attached;
	/**
	 * Minutes past the hour with seconds as a fraction, from 0 up to just under 60; e.g. 10:30:30
	 * gives 30.5.
	 */
	protected float minutes;
	/**
	 * Hours on a 24-hour clock plus the minute fraction, e.g. 10.508 at 10:30:30 or 22.508 at
	 * 22:30:30; the hour hand's angle of 360*hours/12 points both the same way.
	 */
	protected float hours;
	/**
	 * True when the time, size or drawables have changed; onDraw clears it after setting bounds,
	 * so setBounds runs once per change.
	 */
	protected boolean boundsDirty;
	protected Paint textPaint;
	protected String weekdayText;
	protected String dayText;
	protected String monthText;
	/**
	 * Held open so onDraw can recreate drawables after releaseDrawables.
	 */
	public TypedArray styleAttributes;
	protected Context context;
	protected final Handler handler = new Handler();

	private boolean labelsVisible = true;

	private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(
			this);

	public AnalogClockDateView(Context context) {
		// Chains to the two-argument constructor, so attributes are read as for a null attribute
		// set.
		this(context, null);
		this.context = context;
	}

	public AnalogClockDateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		// The three-argument constructor has already run readAttributes; this second read, without
		// a default style, replaces the drawables, paint, texts and styleAttributes set there.
		readAttributes(context.obtainStyledAttributes(attrs, StyleableIds.analogClock));
	}

	public AnalogClockDateView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.context = context;
		readAttributes(context.obtainStyledAttributes(attrs, StyleableIds.analogClock,
				defaultStyle, 0));
	}

	/**
	 * Points every given format at the same zone so the labels match the clock's zone.
	 */
	public static void applyZoneToFormats(TimeZone zone,
			SimpleDateFormat... sdFormats) {
		for (SimpleDateFormat sdFormat : sdFormats) {
			sdFormat.setTimeZone(zone);
		}
	}

	/**
	 * readStyleAttributes runs first, so subclasses read their own indices. The array is kept in
	 * styleAttributes, where onDraw reads the dial and hands again after releaseDrawables. A missing
	 * dial or hand falls back to the built-in butterfly drawables; the overlay may stay null.
	 */
	private void readAttributes(TypedArray typedArray) {
		Resources resources = this.context.getResources();
		readStyleAttributes(typedArray);
		this.dialDrawable = typedArray.getDrawable(0);
		if (this.dialDrawable == null)
			this.dialDrawable = resources
					.getDrawable(R.drawable.analog_butterfly_dial_white);
		this.hourDrawable = typedArray.getDrawable(1);
		if (this.hourDrawable == null)
			this.hourDrawable = resources
					.getDrawable(R.drawable.analog_butterfly_hand_hour_white);
		this.minuteDrawable = typedArray.getDrawable(2);
		if (this.minuteDrawable == null)
			this.minuteDrawable = resources
					.getDrawable(R.drawable.analog_butterfly_hand_minute_white);

		this.overlayDrawable = typedArray.getDrawable(4);
		int textColor = typedArray.getColor(5, resources.getColor(R.color.gray777));
		int textSize = typedArray.getDimensionPixelSize(6, 40);
		this.textPaint = new Paint(65);
		String fontPath = typedArray.getString(7);
		if (fontPath != null) {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(),
					fontPath);
			this.textPaint.setTypeface(font);
		}

		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setColor(textColor);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(textSize);

		// The shadow is applied only for a non-zero colour; the offsets and radius are read as raw
		// integers with getColor and default to 0.
		int shadowColor = typedArray.getColor(10, 0);
		int shadowDx = typedArray.getColor(11, 0);
		int shadowDy = typedArray.getColor(12, 0);
		int shadowRadius = typedArray.getColor(13, 0);

		if (shadowColor != 0)
			this.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
					shadowColor);

		this.labelGap = typedArray.getDimensionPixelSize(9, 0);

		// The labels are fixed here from the current date in the default zone, with US month and
		// weekday names, and change only through setZone.
		Date date = new Date();
		SimpleDateFormat sdMonth = new SimpleDateFormat("MMM", Locale.US);
		SimpleDateFormat sdDay = new SimpleDateFormat("dd", Locale.US);
		SimpleDateFormat sdWeek = new SimpleDateFormat("EEE", Locale.US);

		this.weekdayText = sdWeek.format(date);
		this.monthText = sdMonth.format(date);
		this.dayText = sdDay.format(date);

		this.time = new Time();
		// The dial's intrinsic size is the preferred size used by onMeasure.
		this.dialWidth = this.dialDrawable.getIntrinsicWidth();
		this.dialHeight = this.dialDrawable.getIntrinsicHeight();

		this.styleAttributes = typedArray;
		attachClock();
	}

	private void attachClock() {
		if (!this.attached) {
			this.attached = true;
		}

		// Keeps the zone that setZone may have given before the view was attached.
		this.time = new Time(this.time.timezone);
		// Recomputes the hand positions from the current time in that zone.
		updateTime();
	}

	/**
	 * onDraw recreates any of these that are null, and sets their bounds again, before drawing it.
	 */
	public final void releaseDrawables() {
		this.dialDrawable = null;
		this.minuteDrawable = null;
		this.hourDrawable = null;
		this.boundsDirty = true;
	}

	public void readStyleAttributes(TypedArray typedArray) {
	}

	/**
	 * The weekday sits left of centre and the day right of centre, each by width/12 plus labelGap,
	 * both centred vertically, with the month below. E.g. width 240 and gap 4 give an offset of
	 * 24, so the weekday is at x 96 and the day at x 144; the month baseline is at height/2 plus
	 * twice (month text height + 4).
	 */
	public void drawLabels(Canvas canvas, int centerX, int centerY, int width,
			int height) {

		Rect bounds = new Rect();

		this.textPaint.getTextBounds(this.weekdayText, 0,
				this.weekdayText.length(), bounds);
		int weekOffset = width / 12 + labelGap;
		int weekHeight = bounds.bottom - bounds.top;
		int dateWidth = 0;
		canvas.drawText(
				this.weekdayText,
				width / 2 - weekOffset,
				height / 2 + weekHeight / 2,
				this.textPaint);
		this.textPaint.getTextBounds(this.dayText, 0, this.dayText.length(),
				bounds);
		dateWidth = bounds.right - bounds.left;
		weekHeight = bounds.bottom - bounds.top;
		canvas.drawText(
				this.dayText,
				width / 2 + weekOffset,
				height / 2 + weekHeight / 2,
				this.textPaint);
		this.textPaint.getTextBounds(this.monthText, 0,
				this.monthText.length(), bounds);
		dateWidth = bounds.right - bounds.left;
		weekHeight = bounds.bottom - bounds.top + labelGap;
		canvas.drawText(
				this.monthText,
				width / 2 ,
				height / 2 + weekHeight * 2,
				this.textPaint);
	}

	/**
	 * Reformats the labels for the given zone and rebuilds time in it. Unlike readAttributes, the
	 * day uses d, so the 5th shows as 5 rather than 05.
	 */
	public void setZone(TimeZone zone) {
		Date date = new Date();
		SimpleDateFormat sdMonth = new SimpleDateFormat("MMM", Locale.US);
		SimpleDateFormat sdDay = new SimpleDateFormat("d", Locale.US);
		SimpleDateFormat sdWeek = new SimpleDateFormat("EEE", Locale.US);
		applyZoneToFormats(zone, new SimpleDateFormat[] { sdMonth, sdDay,
				sdWeek });
		this.weekdayText = sdWeek.format(date);
		this.monthText = sdMonth.format(date);
		this.dayText = sdDay.format(date);
		Log.e("Analog", "timezone " + monthText);
		this.time = new Time(zone.getID());
		updateTime();
		invalidate();
	}

	public final void setLabelsVisible(boolean aLabelsVisible) {
		this.labelsVisible = aLabelsVisible;
		invalidate();
	}

	/**
	 * Fills minutes and hours from the current time, e.g. 10:30:30 gives minutes 30.5 and hours
	 * 10.508, and marks bounds dirty; callers must invalidate to redraw.
	 */
	public final void updateTime() {
		this.time.setToNow();

		int hour = this.time.hour;
		this.minutes = (this.time.minute + this.time.second / 60.0F);
		this.hours = (hour + this.minutes / 60.0F);
		this.boundsDirty = true;
		// Also refreshes the accessibility description with the formatted time.
		setContentDescription(DateUtils.formatDateTime(this.context,
				this.time.toMillis(false), 129));
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachClock();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (this.attached) {

			this.attached = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Captured once so all three setBounds blocks below see the same value after the flag is
		// cleared.
		boolean changed = this.boundsDirty;

		if (changed)
			this.boundsDirty = false;
		int availableWidth = getRight() - getLeft();
		int availableHeight = getBottom() - getTop();
		// Centre of the view; every drawable is centred on and rotated about this point.
		int x = availableWidth / 2;
		int y = availableHeight / 2;

		// Reloads after releaseDrawables, first from styleAttributes and then from the built-in
		// dial.
		if (this.dialDrawable == null) {
			this.dialDrawable = styleAttributes.getDrawable(0);
			if (this.dialDrawable == null) {
				this.dialDrawable = getContext().getResources().getDrawable(
						R.drawable.analog_butterfly_dial_white);
			}
		}

		Drawable dial = this.dialDrawable;

		int w = dial.getIntrinsicWidth();
		int h = dial.getIntrinsicHeight();
		boolean fits = (availableWidth >= w) && (availableHeight >= h);
		float scale = 1.0F;

		// Shrink the whole clock when the dial does not fit the view
		if (!fits) {
			// A uniform scale keeps proportions; e.g. a 300x300 dial in a 200x150 view scales by
			// min(0.667, 0.5) = 0.5 about the centre.
			scale = Math.min((float) availableWidth / w, (float) availableHeight / h);
			canvas.save();
			canvas.scale(scale, scale, x, y);
		}

		if (changed) {
			// Bounds use integer halves, so an odd 101-pixel dial gets a 100-pixel box from x-50
			// to x+50.
			dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}

		dial.draw(canvas);
		if (this.labelsVisible) {
			drawLabels(canvas, x, y, availableWidth, availableHeight);
		}
		// Each hand gets its own save and restore so its rotation does not carry over to the next
		// drawing.
		canvas.save();
		// One turn per 60 minutes; e.g. minutes 30.5 rotates the hand 183 degrees clockwise.
		canvas.rotate(360.0F * (this.minutes / 60.0F), x, y);
		Log.e("Analog", "minute hand ");
		if (this.minuteDrawable == null) {
			Log.e("Analog", "minute hand null");
			this.minuteDrawable = styleAttributes.getDrawable(2);
			if (this.minuteDrawable == null) {
				this.minuteDrawable = getContext().getResources().getDrawable(
						R.drawable.analog_butterfly_hand_minute_white);
			}
		}

		Drawable minute = this.minuteDrawable;

		if (changed) {
			w = minute.getIntrinsicWidth();
			h = minute.getIntrinsicHeight();
			minute.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}

		minute.draw(canvas);
		canvas.restore();
		canvas.save();
		// One turn per 12 hours; e.g. hours 10.508 rotates the hand about 315.25 degrees.
		canvas.rotate(360.0F * (this.hours / 12.0F), x, y);
		if (this.hourDrawable == null) {
			this.hourDrawable = this.styleAttributes.getDrawable(1);
			if (this.hourDrawable == null) {
				this.hourDrawable = getContext().getResources().getDrawable(
						R.drawable.analog_butterfly_hand_hour_white);
			}
		}

		Drawable hour = this.hourDrawable;
		if (changed) {
			w = hour.getIntrinsicWidth();
			h = hour.getIntrinsicHeight();
			hour.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}

		hour.draw(canvas);
		canvas.restore();
		// The overlay is neither rotated nor tied to boundsDirty; its bounds are set on every
		// draw.
		Drawable overlay = this.overlayDrawable;

		if (overlay != null) {
			w = overlay.getIntrinsicWidth();
			h = overlay.getIntrinsicHeight();
			overlay.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
			overlay.draw(canvas);
		}
		// Matches the save made when the dial was scaled.
		if (!fits) {
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shrinks the preferred dial size only on a bounded axis smaller than the dial, then
		// applies the smaller factor to both axes. E.g. a 200x200 dial with width at most 100 and
		// height unspecified (mode 0) gives widthScale 0.5 and heightScale 1, so 100x100 is
		// requested.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		float widthScale = 1.0F;
		float heightScale = 1.0F;
		if ((widthMode != 0) && (widthSize < this.dialWidth)) {
			widthScale = (float) widthSize / this.dialWidth;
		}

		if ((heightMode != 0) && (heightSize < this.dialHeight)) {
			heightScale = (float) heightSize / this.dialHeight;
		}

		float scale = Math.min(widthScale, heightScale);
		setMeasuredDimension(resolveSizeAndState(
				(int) (this.dialWidth * scale), widthMeasureSpec, 0),
				resolveSizeAndState((int) (this.dialHeight * scale),
						heightMeasureSpec, 0));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size means a new centre, so onDraw must reposition every drawable.
		this.boundsDirty = true;
	}
}
