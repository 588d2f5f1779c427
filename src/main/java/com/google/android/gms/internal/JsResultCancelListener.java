/*
 * Answers the wrapped JsResult as cancelled when the dialog it is attached to is cancelled, so the
 * page's pending dialog call gets a result.
 */
package com.google.android.gms.internal;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    final JsResult jsResult;

    JsResultCancelListener(JsResult jsResult) {
        this.jsResult = jsResult;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.jsResult.cancel();
    }
}
