/*
 * Reports the time zone tapped in the zone chooser and closes its dialog.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ZoneItemClickListener implements AdapterView.OnItemClickListener {
	final OptionsDialog dialog;
	private final ResultCallback callback;
	private final List zones;
	private final AlertDialog alertDialog;
  
	ZoneItemClickListener(OptionsDialog dialog, ResultCallback callback, List zones, 
			AlertDialog alertDialog) {
		this.dialog = dialog;
		this.callback = callback;
		this.zones = zones;
		this.alertDialog = alertDialog;
	}
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The first row stands for no zone, so position 0 reports null instead of zones.get(0). Any
    // other row n reports zones.get(n).
    if (position == 0)
      this.callback.onResult(null);
    else {
      this.callback.onResult(this.zones.get(position));
    }
    this.alertDialog.dismiss();
  }
}
