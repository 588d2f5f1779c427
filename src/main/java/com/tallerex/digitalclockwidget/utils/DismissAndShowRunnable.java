/*
 * Runs after the app list loads. It closes the AppPicker's progress dialog, which pickApp sets
 * before loading, and then opens the app chooser.
 */
package com.tallerex.digitalclockwidget.utils;

final class DismissAndShowRunnable implements Runnable {
	final AppPicker owner;
	private final SelectionCallback callback;

	DismissAndShowRunnable(AppPicker owner, SelectionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.owner.progressDialog.dismiss();
		this.owner.showAppDialog(this.callback);
	}
}
