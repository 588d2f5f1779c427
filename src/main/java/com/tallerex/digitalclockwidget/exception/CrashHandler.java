/*
 * Prints the uncaught exception, opens ExceptionActivity with it, then kills the process and exits
 * with status 10; if opening the activity throws, the process is not killed here.
 */
package com.tallerex.digitalclockwidget.exception;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

	Context context = null;
	boolean killOnCrash = false;
	
	public CrashHandler(Context ctx)
	{
		context = ctx;
		killOnCrash = true;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		try {
			ExceptionActivity.showException(context, ex);

			if (killOnCrash){

				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);

			}
		} catch (Exception ee) {
			ex.printStackTrace();
		}
	}
}
