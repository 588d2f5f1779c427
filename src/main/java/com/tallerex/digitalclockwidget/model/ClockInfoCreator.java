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

        // The style type is only peeked at here, since ClockInfo(Parcel) reads past it itself.
        int position = in.dataPosition();
        int styleType = in.readInt();
        in.setDataPosition(position);
        if (styleType == 4) {
            return new ClockAnalogDate(in);
        }
        return   styleType == 7 ? new ClockAnalogWithoutDate(in) : new ClockInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClockInfo[size];
    }
}
