package com.google.android.gms.internal;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ll implements DialogInterface.OnCancelListener {
    final JsResult a;

    ll(JsResult jsResult) {
        this.a = jsResult;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog still resolves the pending JavaScript dialog through cancel().
        this.a.cancel();
    }
}
