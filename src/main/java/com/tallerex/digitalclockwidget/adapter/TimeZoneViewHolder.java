/*
 * Caches the primary and secondary text views of one TimeZoneAdapter row.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.widget.TextView;

final class TimeZoneViewHolder {
    TextView primary;
    TextView secondary;
    final TimeZoneAdapter adapter;

    TimeZoneViewHolder(TimeZoneAdapter adapter) {
        this.adapter = adapter;
    }
}
