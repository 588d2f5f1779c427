/*
 * Carries the off-screen clock view so that captureViewBitmap runs as the task's doInBackground
 * work. ClockFragment attaches a BitmapLoadCallback and executes it.
 */
package com.tallerex.digitalclockwidget.fragment;

import android.content.Context;
import android.view.View;

import com.tallerex.digitalclockwidget.utils.ContextAsyncTask;

final class ViewBitmapTask extends ContextAsyncTask {
    private final View view;
    final ClockFragment fragment;

    ViewBitmapTask(ClockFragment fragment, Context context, View view) {
        super(context);
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return ClockFragment.captureViewBitmap(view);
    }
}
