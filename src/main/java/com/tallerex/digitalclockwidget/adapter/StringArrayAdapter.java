/*
 * Shows a string array as rows of item_action, putting each string into the row's main text view
 * and reusing rows through a StringViewHolder tag.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;

public final class StringArrayAdapter extends ArrayAdapter<String> {
    /**
     * textViewResourceId goes only to ArrayAdapter; getView below always inflates item_action
     * instead of this resource.
     */
    public StringArrayAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final StringViewHolder holder;

        // A new row is inflated only when none is offered for reuse.
        if (convertView == null) {
            holder = new StringViewHolder(this);
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_action, null);

            holder.text = (TextView) convertView
                    .findViewById(R.id.main);

            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        holder.text.setText(item);

        return convertView;
    }
}
