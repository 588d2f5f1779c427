/*
 * Uncaught-exception handler built on CrashHandler that keeps a reference to the application; its
 * uncaughtException override passes the thread and throwable straight to the superclass.
 */
package com.tallerex.digitalclockwidget;

import android.content.Context;

import com.tallerex.digitalclockwidget.exception.CrashHandler;

final class ClockWidgetExceptionHandler extends CrashHandler {
    final ClockWidgetApplication application;

    ClockWidgetExceptionHandler(ClockWidgetApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread thead, Throwable throwable) {
        super.uncaughtException(thead, throwable);
    }
}
