/*
 * Binds a list of DayForecast items to rows of item_weather, showing the day name, condition text,
 * day, min and max temperatures, and an icon that WeatherManager picks from the numeric icon code.
 * getView reads the celsius flag set through setCelsius on each call. Each row keeps its looked-up
 * views in a ForecastViewHolder tag so that recycled rows skip the lookups.
 */
package com.tallerex.digitalclockwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.utils.TemperatureFormatter;
import com.tallerex.digitalclockwidget.weather.WeatherManager;
import com.survivingwithandroid.weather.lib.model.DayForecast;

import java.util.List;

public final class ForecastAdapter extends ArrayAdapter<DayForecast> {
    /**
     * Defaults to false until setCelsius is called; changing it does not redraw rows already
     * shown, since no notifyDataSetChanged call is made here.
     */
    private boolean celsius;

    public ForecastAdapter(Context context, List<DayForecast> objects) {
        // Resource id 0 is passed because getView inflates item_weather itself.
        super(context, 0, objects);
    }

    public final void setCelsius(boolean set) {
        this.celsius = set;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ForecastViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its six
        // views are looked up once and stored as the tag that the else branch reads back.
        if (convertView == null) {
            holder = new ForecastViewHolder(this);
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_weather, null);

            holder.day = (TextView) convertView
                    .findViewById(R.id.txt1);

            holder.condition = (TextView) convertView
                    .findViewById(R.id.txt2);

            holder.temp = (TextView) convertView
                    .findViewById(R.id.txt3);

            holder.min = (TextView) convertView
                    .findViewById(R.id.txt4);

            holder.max = (TextView) convertView
                    .findViewById(R.id.txt5);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.img_weather);

            convertView.setTag(holder);
        } else {
            holder = (ForecastViewHolder) convertView.getTag();
        }

        DayForecast item = getItem(position);

        holder.day.setText(item.day);
        holder.condition.setText(item.weather.currentCondition.getCondition());
        // Day, min and max go through the formatter, which takes the negation of celsius.
        holder.temp.setText(TemperatureFormatter.formatTemperature(getContext(), item.forecastTemp.day, !celsius));
        String min = TemperatureFormatter.formatTemperature(getContext(), item.forecastTemp.min, !celsius);
        String max = TemperatureFormatter.formatTemperature(getContext(), item.forecastTemp.max, !celsius);

        holder.min.setText(min);
        holder.max.setText(max);

        // The icon string must parse as an integer; otherwise parseInt throws
        // NumberFormatException and this row is not bound.
        int code = Integer.parseInt(item.weather.currentCondition.getIcon());
        holder.icon.setImageResource(WeatherManager.getInstance().getWeatherIcon(code));

        return convertView;
    }
}
