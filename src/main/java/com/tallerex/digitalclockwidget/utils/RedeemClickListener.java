/*
 * Checks the code typed in the redeem dialog against two fixed strings and reports the outcome to
 * the caller as a Boolean.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class RedeemClickListener implements DialogInterface.OnClickListener {
	final OptionsDialog dialog;
	private final EditText input;
	private final Context context;
	private final ResultCallback callback;
  
	RedeemClickListener(OptionsDialog dialog, EditText input, Context context, ResultCallback callback) {
		this.dialog = dialog;
		this.input = input;
		this.context = context;
		this.callback = callback;
	}
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int position) {
    String redeemCode = this.input.getText().toString();
    Boolean redeemResult = Boolean.valueOf(false);
    // The match is exact and case-sensitive, with no trimming. On a match, true is stored under
    // PREF_PREMIUM_PROMOTION before the result is reported.
    if ((redeemCode.equals("addictivetips")) || (redeemCode.equals("xdadeveloper"))) {
      PreferenceHelper.putBoolean2(this.context, "PREF_PREMIUM_PROMOTION", true);
      redeemResult = Boolean.valueOf(true);
    }

    // Called on every OK tap, with false when the code did not match.
    this.callback.onResult(redeemResult);
  }
}
