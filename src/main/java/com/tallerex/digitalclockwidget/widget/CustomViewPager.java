package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The main screen's pager. It scrolls through a PagerScroller, which scales scroll durations.
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new PagerScroller(this, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
