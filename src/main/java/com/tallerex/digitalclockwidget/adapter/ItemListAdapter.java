/*
 * Shows each WidgetInfo as a row of item_list_widgets whose frame holds a freshly inflated preview
 * of that clock's layout. For Clock3D clocks, the preview's text4 shows the weather condition or a
 * no-location message, and rectangular clocks also get extra fields made visible, with text5 and
 * text6 cleared. The row shell is recycled through an ItemListViewHolder tag, but the preview is
 * rebuilt on every call.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.model.Clock3D;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockRetangular;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;

import java.util.List;

public final class ItemListAdapter extends ArrayAdapter<WidgetInfo> {
    public ItemListAdapter(Context context, List<WidgetInfo> objects) {
        // getView inflates its own layout, so this single-choice layout id reaches only the
        // ArrayAdapter methods not overridden here, such as getDropDownView.
        super(context, android.R.layout.simple_list_item_single_choice, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ItemListViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            holder = new ItemListViewHolder(this);
            convertView = inflater.inflate(R.layout.item_list_widgets, null);
            holder.title = (TextView) convertView.findViewById(R.id.main);
            holder.subtitle = (TextView) convertView.findViewById(R.id.secondary);
            holder.container = (FrameLayout) convertView.findViewById(R.id.fm);
            convertView.setTag(holder);
        } else {
            holder = (ItemListViewHolder) convertView.getTag();
        }

        WidgetInfo item = getItem(position);
        // Inflated on every call, even for a recycled row, so each bind builds a new preview view.
        View view = View.inflate(getContext(), item.getClockInfo().getLayoutId(), null);

        try {
            ClockInfo info = item.getClockInfo();
            if (info instanceof Clock3D) {

                if (view != null) {
                    TextView condition = (TextView) view.findViewById(R.id.text4);
                    condition.setVisibility(View.VISIBLE);

                    WeatherData weather = item.getWeather();

                    // A null weather leaves text4 visible with whatever text the layout gives it;
                    // an empty condition shows the no_location string instead.
                    if (weather != null) {
                        if (TextUtils.isEmpty(weather.getCondition())) {
                            condition.setText(getContext().getString(
                                    R.string.no_location));
                        } else {

                            condition.setText(weather.getCondition());
                        }
                    }

                    // Reached only when info is also a Clock3D, because this check sits inside
                    // that branch.
                    if (info instanceof ClockRetangular) {
                        view.findViewById(com.tallerex.digitalclockwidget.R.id.time).setVisibility(View.VISIBLE);
                        view.findViewById(com.tallerex.digitalclockwidget.R.id.text4).setVisibility(View.VISIBLE);

                        TextView text5 = (TextView) view.findViewById(R.id.text5);
                        text5.setVisibility(View.VISIBLE);
                        text5.setText("");

                        TextView text6 = (TextView) view.findViewById(R.id.text6);
                        text6.setVisibility(View.VISIBLE);
                        text6.setText("");
                    }

                    view.findViewById(R.id.text1).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.height_3d_widget_style1));

        // Clearing first keeps one preview per recycled frame, sized to full width and to the
        // height_3d_widget_style1 dimension in height.
        holder.container.removeAllViews();
        holder.container.addView(view, params);

        return convertView;
    }
}
