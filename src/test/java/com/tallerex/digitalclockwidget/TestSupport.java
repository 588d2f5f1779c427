package com.tallerex.digitalclockwidget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.service.MainService;
import com.tallerex.digitalclockwidget.widget.Widget;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: runs the app's own classes under Robolectric and resets its singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    private static final Locale LOCALE = Locale.getDefault();

    @After
    public void finishBackgroundWorkAndResetSingletons() {
        awaitBackground();
        ReflectionHelpers.setStaticField(WidgetDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(com.billing.inapp.premium.BillingHelper.class, "premium", false);
        Locale.setDefault(LOCALE);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the app's background tasks have delivered what is awaited. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the app's AsyncTasks have all finished. */
    public static void awaitBackground() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Lets posted and delayed work run, e.g. the 400 ms tap delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Places a widget on the home screen; the provider gets Android's enable and update calls. */
    public static int placeWidget(int layoutId) {
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(Widget.class, layoutId);
    }

    /** Runs the next service intent the app started, as Android would. */
    public static Intent runNextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent.getComponent().getClassName().equals(MainService.class.getName())) {
            Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        }
        return intent;
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.txt_curr_loc) != null
                && ((android.widget.TextView) activity.findViewById(R.id.txt_curr_loc)).length() > 0);
        return activity;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list in the latest dialog. */
    public static void clickDialogItem(int viewId, int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(viewId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
