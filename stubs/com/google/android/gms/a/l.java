/*
 * Stand-in for the analytics service's tracker (called under its shortened name): sends nothing.
 */
package com.google.android.gms.a;

import java.util.Map;

public final class l {
    public void a(String screenName) {
    }

    public void a(Map hit) {
    }
}
