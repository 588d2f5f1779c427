/*
 * Base AsyncTask that records failure in fields rather than throwing, then forwards the outcome to
 * a TaskCallback in onPostExecute: onSuccess or onFail, followed by onComplete. Subclasses call
 * fail during doInBackground, and progress values are passed on through onReport. Each
 * excuteWithTimeout variant starts a task and posts a timeout Runnable on a Handler for the
 * calling thread. That Runnable cancels the task and reports Timeout if the task has not finished
 * by then.
 */
package com.tallerex.digitalclockwidget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

public abstract class TimedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private Context mContext = null;
    private Throwable mError = null;

    /**
     * Set only in onPostExecute; the timeout runnables read it to decide whether to cancel.
     */
    private boolean mIsDone;
    private boolean mIsFailed;
    protected TaskCallback mCallback;

    protected TimedAsyncTask(Context context) {
        this.mIsFailed = false;
        this.mIsDone = false;
        this.mContext = context;
    }

    /**
     * Starts the task with plain execute and arms a ListenerTimeoutTask after timeout
     * milliseconds; new Handler() binds to the calling thread's Looper, so the caller needs one.
     */
    public static void excuteWithTimeout(TimedAsyncTask task, SimpleTaskCallback listener, long timeout, Object... params) {
        task.execute(params);
        new Handler().postDelayed(new ListenerTimeoutTask(task, listener), timeout);
    }

    /**
     * Marks the task failed so onPostExecute reports this error instead of the result; it only
     * takes effect if called before doInBackground returns.
     */
    protected final void fail(Throwable error) {
        this.mIsFailed = true;
        this.mError = error;
    }

    /**
     * The callback is stored before starting so onPostExecute can report to it; the same callback
     * also receives the timeout report.
     */
    public void excuteWithTimeout(TaskCallback callback, long timeout, Object... params) {
        this.mCallback = callback;
        myExcute(params);
        new Handler().postDelayed(new CallbackTimeoutTask(this, callback), timeout);
    }

    /**
     * Runs another task under this object's timeout: ChainedTimeoutTask cancels that task but
     * reports to this object's mCallback.
     */
    public void excuteWithTimeout(TimedAsyncTask task, long timeout, Object... params) {
        task.execute(params);
        new Handler().postDelayed(new ChainedTimeoutTask(this, task), timeout);
    }

    /**
     * Resolves a string resource through the stored context, so that context must be non-null.
     */
    protected final void fail(int errorRes) {
        fail(this.mContext.getString(errorRes));
    }

    protected final void fail(String errorMessage) {
        fail(new Throwable(errorMessage));
    }

    protected Context getContext() {
        return this.mContext;
    }

    public boolean isDone() {
        return this.mIsDone;
    }

    public boolean isFailed() {
        return this.mIsFailed;
    }

    /**
     * Also true before execution starts and after cancellation, since neither flag is set in those
     * states.
     */
    public boolean isRunning() {
        return !isDone() && !isFailed();
    }

    /**
     * Returns this so the call can be chained into execute.
     */
    public final TimedAsyncTask<Params, Progress, Result> setCallback(TaskCallback callback) {
        this.mCallback = callback;
        return this;
    }

    @SuppressLint("NewApi")
    public void myExcute(Object... params) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside others instead
        // of queuing behind them.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, (Params[]) params);
        } else {
            this.execute((Params[]) params);
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        this.mIsDone = true;
        // A cancelled task or one without a callback reports nothing here; onComplete always
        // follows onSuccess or onFail, and gets null after a failure.
        if (!isCancelled() && this.mCallback != null) {
            if (this.mIsFailed) {
                this.mCallback.onFail(this.mError);
                this.mCallback.onComplete(null);
            } else {
                this.mCallback.onSuccess(result);
                this.mCallback.onComplete(result);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        // Only the first progress value is forwarded, so publishProgress with no values would
        // throw here.
        if (mCallback != null) {
            this.mCallback.onReport(values[0]);
        }
    }

}
