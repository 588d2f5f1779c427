package com.tallerex.digitalclockwidget.model;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.utils.CalendarUtils;
import com.tallerex.digitalclockwidget.utils.DeviceAdminUtils;

/**
 * The tap actions, in the order the action chooser lists them. The code stored in ActionTbl is
 * the position in that list, so getId and getCode give the same number.
 */
public enum ActionType {
    NONE(R.string.none),
    OPEN_CLOCK_SETTING(R.string.open_clock_setting),
    SCREENOFF(R.string.turn_screen_off),
    DATE_SETTINGS(R.string.open_date_time_settings),
    CUSTOM_APP(R.string.open_custom_apps);

    public static final ActionType[] ACTIONS = values();

    private final int descriptionRes;

    ActionType(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    /**
     * An unknown code gives NONE.
     */
    public static ActionType fromCode(int code) {
        return code >= 0 && code < ACTIONS.length ? ACTIONS[code] : NONE;
    }

    public static ActionType fromValue(int value) {
        return fromCode(value);
    }

    public int getId() {
        return ordinal();
    }

    public int getCode() {
        return ordinal();
    }

    public String getName() {
        return name();
    }

    public String getDescription(Context context) {
        return context.getString(descriptionRes);
    }

    /**
     * CUSTOM_APP does nothing here: AppAction launches the chosen app itself.
     */
    public void launch(Context context, int widgetId) {
        if (this == OPEN_CLOCK_SETTING) {
            context.startActivity(new Intent(context, MainActivity.class)
                    .putExtra(context.getString(R.string.extra), widgetId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (this == SCREENOFF) {
            if (DeviceAdminUtils.isDeviceAdminActive(context)) {
                ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
            }
        } else if (this == DATE_SETTINGS) {
            CalendarUtils.openDateSettings(context);
        }
    }
}
