/*
 * Loads one DrawableSource on a background thread. It spins until no other task is marked active
 * for that source, then marks it active and loads it. The finally block clears the mark, so an
 * exception still lets waiting tasks proceed. The exception goes to fail and null is returned.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tallerex.digitalclockwidget.utils.ContextAsyncTask;

final class LoadTask extends ContextAsyncTask
{
	final ImageRequest request;

	protected LoadTask(ImageRequest request, Context context)
	{
		super(context);
		this.request = request;
	}

	private Drawable loadDrawable(DrawableSource... params)
	{
		// Wait until no other task is loading the same source
		while (request.tracker.isActive(params[0]) ) {
		}
		Drawable drawable = null;
		try
		{
			request.tracker.markActive(params[0]);
			drawable = params[0].loadDrawable(getContext());
		} catch (Exception exception)
		{
			fail(exception);
		} finally
		{
			request.tracker.markInactive(params[0]);
		}
		return drawable;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadDrawable((DrawableSource[]) params);
	}
}
