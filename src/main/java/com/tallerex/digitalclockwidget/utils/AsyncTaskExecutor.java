/*
 * Starts an AsyncTask on the shared thread pool so several tasks can run at once, falling back to
 * plain execute below API 11, where executeOnExecutor does not exist.
 */
package com.tallerex.digitalclockwidget.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public final class AsyncTaskExecutor {
    @SuppressLint({"NewApi"})
    public static void executeParallel(AsyncTask asyncTask, Object... argu) {
        if (Build.VERSION.SDK_INT >= 11) {
            asyncTask.executeOnExecutor(TimedAsyncTask.THREAD_POOL_EXECUTOR, argu);
        } else {
            asyncTask.execute(argu);
        }
    }
}
