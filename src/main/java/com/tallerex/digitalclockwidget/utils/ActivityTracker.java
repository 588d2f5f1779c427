/*
 * Offers one static method that passes the activity's fully qualified class name, and then the a()
 * result of a new g, to the object returned by c.a(activity).d().
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.Activity;
import android.content.ContextWrapper;

public final class ActivityTracker extends ContextWrapper {
  /**
   * The base context is null, so an instance has nothing to delegate Context calls to.
   */
  protected ActivityTracker() {
    super(null);
  }

  public static void trackActivity(Activity activity) {
    com.google.android.gms.a.l tracker = com.google.android.gms.a.c.a(activity).d();
    tracker.a(activity.getClass().getName());
    tracker.a(new com.google.android.gms.a.g().a());
  }
}
