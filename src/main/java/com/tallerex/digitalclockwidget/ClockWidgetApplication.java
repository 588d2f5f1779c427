package com.tallerex.digitalclockwidget;

import android.app.Application;

import com.tallerex.digitalclockwidget.exception.CrashHandler;

public class ClockWidgetApplication extends Application {
    private CrashHandler exceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        com.a.a.a.a.c(this);

        exceptionHandler = new ClockWidgetExceptionHandler(this, this);
        // This replaces any process-wide default handler set earlier, including one set inside
        // com.a.a.a.a.c.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }
}
