/*
 * Ties one ImageView, held through a SoftReference, to the tracker that stores the result, and
 * starts a background LoadTask for one source.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageRequest
{
	SoftReference viewRef;
	LoadTracker tracker;

	public ImageRequest(ImageView view, LoadTracker tracker)
	{
		this.viewRef = new SoftReference(view);
		this.tracker = tracker;
	}

	public final void load(Context context, DrawableSource source)
	{
		((ImageView)viewRef.get()).setTag(source);
		// The view's tag now holds the source, and LoadCallback compares it to drop stale results.
		LoadCallback callback = new LoadCallback(this, source);
		new LoadTask(this, context).setCallback(callback).execute(new DrawableSource[] {
			source
		});
	}
}
