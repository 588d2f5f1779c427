/*
 * Receives the app list from the background task, sorts it, and stores it on the AppPicker with a
 * new adapter. It then runs the optional follow-up action.
 */
package com.tallerex.digitalclockwidget.utils;

import java.util.List;

final class AppListLoadCallback extends DefaultTaskCallback {
	final AppPicker owner;
	private final Runnable finishAction;

	AppListLoadCallback(AppPicker owner, Runnable callback) {
		this.owner = owner;
		this.finishAction = callback;
	}

	@Override
	public final void onSuccess(Object value) {
		List apps = (List)value;
		// A null list, produced when loading throws, leaves the picker untouched and skips
		// finishAction.
		if (apps != null) {
			this.owner.helper.sort(apps);
			this.owner.apps = apps;
			this.owner.adapter = new AppListAdapter(this.owner.getApplicationContext(), this.owner.apps);

			if (this.finishAction != null)
				this.finishAction.run();
		}
	}
}
