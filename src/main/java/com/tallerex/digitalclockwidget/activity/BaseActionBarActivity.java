package com.tallerex.digitalclockwidget.activity;

import android.support.v7.app.d;

/**
 * Adds nothing to its superclass; activities extend it as a shared base.
 */
public abstract class BaseActionBarActivity extends d {
}
