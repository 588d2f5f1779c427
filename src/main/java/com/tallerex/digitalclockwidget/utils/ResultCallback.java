/*
 * One-method callback whose result may be null, as the language and zone choosers send.
 */
package com.tallerex.digitalclockwidget.utils;

public abstract interface ResultCallback {
  public abstract void onResult(Object result);
}
