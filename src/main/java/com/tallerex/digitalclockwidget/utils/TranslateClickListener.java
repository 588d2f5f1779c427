/*
 * Handles the language chooser's positive button by opening the translator with the
 * OptionsDialog's context. No language is applied.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.DialogInterface;

final class TranslateClickListener implements DialogInterface.OnClickListener {
	final OptionsDialog dialog;

	TranslateClickListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int position) {
    LocaleUtils.openTranslator(this.dialog.getContext());
  }
}
