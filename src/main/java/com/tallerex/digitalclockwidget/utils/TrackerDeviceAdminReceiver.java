package com.tallerex.digitalclockwidget.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component that lets the "turn screen off" action lock the screen.
 */
public class TrackerDeviceAdminReceiver extends DeviceAdminReceiver {
}
