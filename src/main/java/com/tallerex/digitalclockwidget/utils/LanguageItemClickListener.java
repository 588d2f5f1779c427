/*
 * Applies the language tapped in the language chooser, then notifies the caller with null and
 * closes the dialog.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	final OptionsDialog dialog;
	private final String[] names;
	/**
	 * Parallel to names: row n saves names[n] as the label and sets codes[n] as the language, so
	 * both resource arrays must match in length and order.
	 */
	private final String[] codes;
	private final ResultCallback callback;
	private final AlertDialog alertDialog;
  
	LanguageItemClickListener(OptionsDialog dialog, 
			String[] names, String[] codes, ResultCallback callback, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.names = names;
		this.codes = codes;
		this.callback = callback;
		this.alertDialog = alertDialog;
	}
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    LocaleUtils.saveLanguageText(this.dialog.getContext(), this.names[position]);
    LocaleUtils.setLanguage(this.dialog.getContext(), this.codes[position]);
    // The callback gets null because it only signals that a choice was made.
    this.callback.onResult(null);

    this.alertDialog.dismiss();
  }
}
