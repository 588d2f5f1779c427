/*
 * Runs after a delay to enforce a timeout: if the TimedAsyncTask has neither finished nor been
 * cancelled, it cancels the task and sends the callback a "Timeout" failure, then completion with
 * null.
 */
package com.tallerex.digitalclockwidget.utils;

final class CallbackTimeoutTask implements Runnable {
    final TimedAsyncTask task;
    private final TaskCallback callback;

    CallbackTimeoutTask(TimedAsyncTask timedAsyncTask, TaskCallback taskCallback) {
        this.task = timedAsyncTask;
        this.callback = taskCallback;
    }

    public final void run() {
        if (!(this.task.isDone() || this.task.isCancelled())) {
            this.task.cancel(true);
            this.callback.onFail(new RuntimeException("Timeout"));
            this.callback.onComplete(null);
        }
    }
}
