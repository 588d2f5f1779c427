/*
 * Callback contract for background tasks, covering failure, completion, progress and a typed
 * success result.
 */
package com.tallerex.digitalclockwidget.utils;

public abstract interface TaskCallback<T> {
  public abstract void onFail(Throwable exception);

  public abstract void onComplete(Object result);

  public abstract void onReport(Object progress);

  public abstract void onSuccess(T result);
}
