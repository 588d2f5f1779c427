/*
 * Context wrapper that sorts a list of AppInfo in place by label through ModelNameComparator;
 * Collections.sort is stable, and the public comparator field can be replaced to change the order.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ModelSortingContext extends ContextWrapper {
    public Comparator comparator;

    public ModelSortingContext(Context context) {
        super(context);
        this.comparator = new ModelNameComparator(this);
    }

    public final void sort(List list) {
        Collections.sort(list, this.comparator);
    }
}
