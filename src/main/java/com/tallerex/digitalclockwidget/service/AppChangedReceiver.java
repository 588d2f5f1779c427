/*
 * Reacts to a package broadcast that names this app. Every stored widget is redrawn, and then a
 * preference flag is set to record that the refresh happened.
 */
package com.tallerex.digitalclockwidget.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

import java.util.List;

public class AppChangedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Strip the "package:" scheme prefix
		String packageName = intent.getDataString().substring(8);
		// Only a broadcast about this app's own package triggers the refresh. Broadcasts for other
		// packages are ignored.
		if(packageName != null && packageName.equals(context.getPackageName())) {
			WidgetDatabase database = WidgetDatabase.getInstance(context);			
			List<WidgetInfo> widgets = database.getWidgetInfos();
			for(WidgetInfo widget: widgets) {
				widget.update(context);
			}
			
			// This is written only after the loop has updated all widgets.
			PreferenceHelper.putBoolean2(context, "PREF_UPDATE_APP", true);
		}
	}

}
