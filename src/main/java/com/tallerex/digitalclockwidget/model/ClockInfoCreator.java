package com.tallerex.digitalclockwidget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ClockInfo objects from a parcel. Arrays are typed ClockInfo so any subclass fits.
 */
final class ClockInfoCreator implements Parcelable.Creator {
    ClockInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {

        if (in.readInt() == 4 || in.readInt() == 7) {
            return new ClockAnalogDate(in);
        }
        return   in.readInt() == 7 ? new ClockAnalogWithoutDate(in) : new ClockInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClockInfo[size];
    }
}
