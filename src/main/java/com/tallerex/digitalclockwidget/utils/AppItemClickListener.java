/*
 * Hands the tapped app from the chooser grid to the caller's callback and then dismisses the
 * chooser dialog.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final Dialog dialog;
	private final SelectionCallback callback;
	private final List apps;
  
	AppItemClickListener(Dialog dialog, SelectionCallback callback, List apps) {
		this.dialog = dialog;
		this.callback = callback;
		this.apps = apps;
	}

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The position indexes the same list the grid's adapter was built from, so row n yields
    // apps.get(n).
    this.callback.onResult(this.apps.get(position));
    this.dialog.dismiss();
  }
}
