package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

/**
 * Adds nothing to TimedAsyncTask and only passes the context to the base constructor.
 */
public abstract class ContextAsyncTask extends TimedAsyncTask {
    protected ContextAsyncTask(Context context) {
        super(context);
    }
}
