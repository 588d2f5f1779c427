package com.tallerex.digitalclockwidget.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final OptionsDialog dialog;
	private final SelectionCallback callback;
	private final List apps;
  
	AppItemClickListener(OptionsDialog dialog, SelectionCallback callback, List apps) {
		this.dialog = dialog;
		this.callback = callback;
		this.apps = apps;
	}

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    this.callback.onResult(this.apps.get(position));
    this.dialog.dismiss();
  }
}
