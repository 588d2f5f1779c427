/*
 * Row tag giving ImageListAdapter the ImageView to bind again after scrolling.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.widget.ImageView;

public final class ViewHolder
{
	protected ViewHolder() { }

	public ImageView imageView;
}
