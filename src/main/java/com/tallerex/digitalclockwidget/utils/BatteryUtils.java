/*
 * Reads the sticky battery broadcast and reports the charge as a whole percentage, or 0 when it
 * cannot be read.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class BatteryUtils {
    public static int getBatteryLevel(Context context) {
        int level = 0;
        try {
            // Registering a null receiver returns the last sticky BATTERY_CHANGED intent without
            // subscribing to later ones.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            // Example: level 45 of scale 50 gives 0.9 * 100 = 90, and the cast truncates toward
            // zero; any exception, such as a null intent, leaves the result at 0.
            level = (int) ((((float) batteryIntent.getIntExtra("level", -1)) / ((float) batteryIntent.getIntExtra("scale", -1))) * 100.0f);
        } catch (Exception e) {
        }
        return level;
    }
}
