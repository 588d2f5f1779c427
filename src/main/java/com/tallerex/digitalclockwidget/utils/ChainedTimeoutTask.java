/*
 * Delayed timeout check for a task started through another TimedAsyncTask. If the chained task is
 * still unfinished and uncancelled, it is interrupted, and the owner's callback (not the chained
 * task's) receives a Timeout failure and then a null completion.
 */
package com.tallerex.digitalclockwidget.utils;

final class ChainedTimeoutTask implements Runnable {
    final TimedAsyncTask owner;
    private final TimedAsyncTask chainedTask;

    ChainedTimeoutTask(TimedAsyncTask owner, TimedAsyncTask chainedTask) {
        this.owner = owner;
        this.chainedTask = chainedTask;
    }

    public final void run() {
        if (!(this.chainedTask.isDone() || this.chainedTask.isCancelled())) {
            this.chainedTask.cancel(true);
            this.owner.mCallback.onFail(new RuntimeException("Timeout"));
            this.owner.mCallback.onComplete(null);
        }
    }
}
