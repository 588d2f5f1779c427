/*
 * A TextView that loads its typeface from an asset path given as the first entry of
 * StyleableIds.myTextView.
 */
package com.tallerex.digitalclockwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.StyleableIds;

public class MyTextView extends TextView {


    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }


    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }


    public MyTextView(Context context) {
        super(context);

        applyAttributes(null);
    }
    /**
     * With null attributes, as from the one-argument constructor, nothing is read and the default
     * typeface stays.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, StyleableIds.myTextView);

            String font = styledAttributes.getString(0);
            // Without a font attribute the typeface is left unchanged.
            if (font != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "" + font);
                setTypeface(myTypeface);
            }
            // Recycled here because the array is not needed after the font is read.
            styledAttributes.recycle();
        }
    }
}
