package com.tallerex.digitalclockwidget;

import android.app.Application;

import com.billing.inapp.premium.BillingHelper;
import com.tallerex.digitalclockwidget.exception.CrashHandler;

public class ClockWidgetApplication extends Application {
    private CrashHandler exceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        BillingHelper.setup(this);

        exceptionHandler = new ClockWidgetExceptionHandler(this, this);
        // This replaces any process-wide default handler set earlier, including one set inside
        // BillingHelper.setup.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }
}
