/*
 * Orders AppInfo objects by label name with String.compareTo, which is case-sensitive and throws
 * if either label is null.
 */
package com.tallerex.digitalclockwidget.utils;

import com.tallerex.digitalclockwidget.model.AppInfo;

import java.util.Comparator;

final class ModelNameComparator implements Comparator {
    final ModelSortingContext owner;

    ModelNameComparator(ModelSortingContext modelSortingContext) {
        this.owner = modelSortingContext;
    }

    public final int compare(Object first, Object second) {
        return ((AppInfo) first).getLabelName().compareTo(((AppInfo) second).getLabelName());
    }
}
