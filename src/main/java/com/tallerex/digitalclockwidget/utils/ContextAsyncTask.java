/*
 * Abstract base that only passes a Context on to TimedAsyncTask and adds no behaviour of its own.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

public abstract class ContextAsyncTask<Params, Progress, Result> extends TimedAsyncTask<Params, Progress, Result> {
    protected ContextAsyncTask(Context context) {
        super(context);
    }
}
