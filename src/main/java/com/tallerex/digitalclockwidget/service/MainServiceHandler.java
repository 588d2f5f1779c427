/*
 * Performs MainService work for screen messages. On updateMessage it reschedules widget updates
 * and refreshes the widgets. On delayedRefreshMessage it sets a repeating alarm every 300000 ms
 * (five minutes).
 */
package com.tallerex.digitalclockwidget.service;

import android.os.Handler;
import android.os.Message;

import com.tallerex.digitalclockwidget.widget.Widget;

final class MainServiceHandler extends Handler {
	final MainService service;
	
	MainServiceHandler(MainService that) {
		service = that;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == MainService.updateMessage) {
			Widget.scheduleUpdates(service);
			service.refreshIfStale();
		} else if(msg.what == MainService.delayedRefreshMessage) {
			Widget.scheduleRepeatingAlarm(service, 300000L);
		}
	}
}
