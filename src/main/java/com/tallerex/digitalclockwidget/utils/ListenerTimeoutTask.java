/*
 * Delayed timeout for the static excuteWithTimeout: if the task has neither finished nor been
 * cancelled, it is cancelled and the SimpleTaskCallback gets a Timeout failure, then a null
 * completion.
 */
package com.tallerex.digitalclockwidget.utils;

final class ListenerTimeoutTask implements Runnable {
    private final TimedAsyncTask task;
    private final SimpleTaskCallback listener;

    ListenerTimeoutTask(TimedAsyncTask timedAsyncTask, SimpleTaskCallback simpleTaskCallback) {
        this.task = timedAsyncTask;
        this.listener = simpleTaskCallback;
    }

    public final void run() {
        if (!(this.task.isDone() || this.task.isCancelled())) {
            this.task.cancel(true);
            this.listener.onFail(new RuntimeException("Timeout"));
            this.listener.onComplete(null);
        }
    }
}
