/*
 * Gives TaskCallback no-op handlers for failure, completion and progress, so subclasses only need
 * to supply onSuccess.
 */
package com.tallerex.digitalclockwidget.utils;

public abstract class DefaultTaskCallback implements TaskCallback {
  
  @Override
  public void onFail(Throwable exception) {
    
  }

  @Override
  public void onComplete(Object result) {

  }

  @Override
  public void onReport(Object value) {

  }
}
