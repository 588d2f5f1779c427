/*
 * One-method callback through which the app chooser returns the picked entry.
 */
package com.tallerex.digitalclockwidget.utils;

public abstract interface SelectionCallback
{
  public abstract void onResult(Object object);
}
