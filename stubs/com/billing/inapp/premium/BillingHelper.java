/*
 * Stand-in for the in-app billing helper (a store billing service that cannot be had here). It
 * always answers unpaid: isPremium is false and a purchase never completes.
 */
package com.billing.inapp.premium;

import android.app.Activity;
import android.content.Context;

public class BillingHelper {
    public static final int PURCHASE_REQUEST_CODE = 10001;

    /** Never set by the app; only test code may set it. */
    private static boolean premium;

    public BillingHelper(Activity activity) {
    }

    public static void setup(Context context) {
    }

    public static boolean isPremium(Context context) {
        return premium;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    /** No store is reachable, so the purchase flow never starts and never completes. */
    public void purchase(Activity activity) {
    }
}
