/*
 * Loads the launchable app list for an AppPicker and reports null if loading throws.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

import java.util.List;

final class AppListTask extends ContextAsyncTask {
	final AppPicker owner;

	AppListTask(AppPicker owner, Context context) {
		super(context);
		this.owner = owner;
	}

	private List loadApps()
	{
		try
		{
			// Any exception is printed and turned into null, which AppListLoadCallback ignores.
			return this.owner.loadLaunchableApps(getContext());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... values) {
		return loadApps();
	}
}
