/*
 * Launches an installed app from a widget. The data string is app JSON, and the overridden setData
 * parses it into an AppInfo. Both the description and the launch read that parsed object, not the
 * raw string. The constructor's setData call already fills appInfo.
 */
package com.tallerex.digitalclockwidget.model;

import android.content.Context;
import android.content.Intent;

import com.tallerex.digitalclockwidget.R;

public final class AppAction extends Action {
    AppInfo appInfo;

    public AppAction(String title, int actionType, String packageName) {
        setTitle(title);
        setData(packageName);
        setType(ActionType.fromValue(actionType));
    }

    /**
     * Returns null when the package manager has no launch intent for the package; a
     * NullPointerException from the lookup is printed and also gives null.
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return intent;
    }

    @Override
    public final String getDescription(Context context) {
        if (appInfo != null) {
            // Returns null when the data did not parse as app JSON, so callers must handle a
            // missing description.
            return String.format(context.getString(R.string.open_pattern), new Object[]{appInfo.getLabelName()});
        }
        return null;
    }

    @Override
    public final void launch(Context context, int widgetId) {
        Intent launchIntent = appInfo == null ? null : getLaunchIntent(context, appInfo.getPackageName());
        // Nothing happens if the data did not parse or the package has no launch intent.
        if (launchIntent != null) {
            // NEW_TASK is needed because the context may not be an activity; CLEAR_TOP brings an
            // existing task of the app forward instead of stacking another copy.
            context.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    // The data holds the app's JSON description.
    @Override
    public final void setData(String data) {
        super.setData(data);
        this.appInfo = AppInfo.fromJson(getData());
    }
}
