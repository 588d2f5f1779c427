/*
 * Holds the title, subtitle and preview frame of one ItemListAdapter row, kept as the row view's
 * tag.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

final class ItemListViewHolder {
    TextView title;
    TextView subtitle;
    FrameLayout container;
    final ItemListAdapter adapter;

    ItemListViewHolder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
