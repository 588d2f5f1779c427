/*
 * Turns screen on/off broadcasts into messages for MainService's handler. Screen on posts an
 * immediate update, and screen off posts a refresh one minute (60000 ms) later.
 */
package com.tallerex.digitalclockwidget.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final MainService service;
	
	private ScreenStateReceiver(MainService that) {
		service = that;
	}

	ScreenStateReceiver(MainService that, byte unused) {
		this(that);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// A pending delayed refresh is removed first. A quick off-then-on cycle therefore cancels
		// it, and repeated screen-offs leave only the newest one.
		service.handler.removeMessages(MainService.delayedRefreshMessage);
		
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			service.handler.sendEmptyMessage(MainService.updateMessage);
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { 
			service.handler.sendEmptyMessageDelayed(MainService.delayedRefreshMessage, 60000L);
		}
	}
}
