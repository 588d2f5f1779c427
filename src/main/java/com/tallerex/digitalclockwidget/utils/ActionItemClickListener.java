/*
 * Reports the chosen action from the action chooser list and closes that list's dialog when a row
 * is tapped.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.tallerex.digitalclockwidget.model.ActionType;

final class ActionItemClickListener implements AdapterView.OnItemClickListener {
	final OptionsDialog dialog;
	private final ResultCallback callback;
	private final AlertDialog alertDialog;
  
  ActionItemClickListener(OptionsDialog dialog, ResultCallback callback, AlertDialog alertDialog) {
    this.dialog = dialog;
    this.callback = callback;
    this.alertDialog = alertDialog;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Row n maps straight to ActionType.ACTIONS[n], so the entries built in showActionChooser must
    // keep the same order as that array.
    this.callback.onResult(ActionType.ACTIONS[position]);
    this.alertDialog.dismiss();
  }
}
