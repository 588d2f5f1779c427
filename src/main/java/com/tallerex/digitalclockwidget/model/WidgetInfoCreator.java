/*
 * Parcel factory behind WidgetInfo.CREATOR. It rebuilds a WidgetInfo from the parcel's widget id
 * and allocates typed WidgetInfo arrays for array reads.
 */
package com.tallerex.digitalclockwidget.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WidgetInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WidgetInfo[size];
    }
}
