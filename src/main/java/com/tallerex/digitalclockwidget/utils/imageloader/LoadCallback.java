/*
 * Receives a LoadTask result: a null drawable marks the source failed, and any other drawable is
 * cached and shown on the requesting view.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tallerex.digitalclockwidget.utils.SimpleTaskCallback;

final class LoadCallback extends SimpleTaskCallback
{
	final ImageRequest request;
	private final DrawableSource source;
	
	LoadCallback(ImageRequest request, DrawableSource source)
	{
		super();
		this.request = request;
		this.source = source;
	}
	
	@Override
	public final void onFail(Throwable error){
		// The error is only logged and the source is not marked failed here, so a later bind may
		// try it again.
		error.printStackTrace();
	}

	@Override
	public final void onSuccess(Object result)
	{
		Drawable drawable = (Drawable) result;
		if (drawable == null) {
			request.tracker.markFailed(source);
		}else {
			request.tracker.put(source, drawable);
			ImageView view = (ImageView) request.viewRef.get();
			// Only show the drawable if the view was not reused for another source
			if (view != null && view.getTag() == source)
			{
				view.setImageDrawable(drawable);
			}
		}
	}

}
