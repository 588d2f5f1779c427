/*
 * Caches the six views of one forecast row; ForecastAdapter fills the fields when it inflates the
 * row and stores the holder as the row's tag.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ForecastViewHolder {
    TextView day;
    ImageView icon;
    TextView condition;
    TextView temp;
    TextView min;
    TextView max;
    final ForecastAdapter adapter;

    ForecastViewHolder(ForecastAdapter adapter) {
        this.adapter = adapter;
    }
}
