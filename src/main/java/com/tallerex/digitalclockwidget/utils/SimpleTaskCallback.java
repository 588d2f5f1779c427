package com.tallerex.digitalclockwidget.utils;

public abstract class SimpleTaskCallback implements TaskCallback {
  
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
