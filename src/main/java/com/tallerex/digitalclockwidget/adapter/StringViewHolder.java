/*
 * Keeps the main text view of one StringArrayAdapter row as its tag.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.widget.TextView;

final class StringViewHolder {
    TextView text;
    final StringArrayAdapter adapter;

    StringViewHolder(StringArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
