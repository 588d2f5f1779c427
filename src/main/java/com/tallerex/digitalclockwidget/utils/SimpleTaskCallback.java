/*
 * Leaves completion as a no-op and forwards progress to a Void overload, so a progress value must
 * be null to pass the cast.
 */
package com.tallerex.digitalclockwidget.utils;

public abstract class SimpleTaskCallback<T> implements TaskCallback<T> {
  
  @Override
  public void onComplete(Object result) {

  }

  @Override
  public void onReport(Object value) {
    onReport((Void) value);
  }

  public void onReport(Void value) {

  }
}
