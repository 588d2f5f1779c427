/*
 * Stand-in for the analytics service's screen-view hit builder (called under its shortened name).
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class g {
    public Map a() {
        return new HashMap();
    }
}
