/*
 * Reports whether TrackerDeviceAdminReceiver in this app's package is currently an active device
 * administrator, by asking the DevicePolicyManager.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public final class DeviceAdminUtils {
    public static boolean isDeviceAdminActive(Context context) {
        return ((DevicePolicyManager) context.getSystemService(
                Context.DEVICE_POLICY_SERVICE)).isAdminActive(
                new ComponentName(context, TrackerDeviceAdminReceiver.class));
    }
}
