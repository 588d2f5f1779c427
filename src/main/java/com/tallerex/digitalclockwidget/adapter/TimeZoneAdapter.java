/*
 * Lists TimeZoneEntry items in item_timezone rows, with each entry's title in the main text view
 * and its subtitle in the secondary one. Row views are reused when the list supplies one, and
 * their text views are cached in a TimeZoneViewHolder tag.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.utils.TimeZoneEntry;

import java.util.List;

public final class TimeZoneAdapter extends ArrayAdapter<TimeZoneEntry> {
    public TimeZoneAdapter(Context context, List<TimeZoneEntry> objects) {
        // Resource id 0 is passed because getView inflates item_timezone itself.
        super(context, 0, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final TimeZoneViewHolder holder;

        if (convertView == null) {
            holder = new TimeZoneViewHolder(this);
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_timezone, null);

            holder.primary = (TextView) convertView
                    .findViewById(R.id.main);

            holder.secondary = (TextView) convertView
                    .findViewById(R.id.secondary);

            // The tag lets a later call with this row skip both findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (TimeZoneViewHolder) convertView.getTag();
        }

        TimeZoneEntry item = getItem(position);
        holder.primary.setText(item.getTitle());
        holder.secondary.setText(item.getSubtitle());

        return convertView;
    }
}
