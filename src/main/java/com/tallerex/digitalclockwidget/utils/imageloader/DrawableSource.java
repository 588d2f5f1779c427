/*
 * Anything that can produce a Drawable when given a Context.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface DrawableSource
{
	public Drawable loadDrawable(Context context);
}
