/*
 * Stand-in for the analytics service's entry point (called under its shortened name): hands out
 * a tracker that records nothing.
 */
package com.google.android.gms.a;

import android.content.Context;

public final class c {
    public static c a(Context context) {
        return new c();
    }

    public l d() {
        return new l();
    }
}
