/*
 * Scroller that scales each duration handed to startScroll by a multiplier, and keeps the pager it
 * was built for.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.widget.Scroller;

public final class PagerScroller extends Scroller 
{
	final  CustomViewPager pager;
	public PagerScroller(CustomViewPager pager, Context context) {
		super(context);
		this.pager = pager;
	}

	// Multiplier applied to every scroll duration
	private double scrollFactor = 1;

	public final void resetScrollFactor() {
		scrollFactor = 1;
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The cast truncates: 333 ms at factor 1.5 becomes 499.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}
	
	 
}
