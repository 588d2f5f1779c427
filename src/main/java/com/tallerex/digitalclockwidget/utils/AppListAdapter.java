/*
 * Binds each AppInfo in the app list to a grid cell that shows its label and icon. Inflated cells
 * are reused through an AppViewHolder stored as the view's tag.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.model.AppInfo;
import com.tallerex.digitalclockwidget.utils.imageloader.ImageListAdapter;

import java.util.List;

public final class AppListAdapter extends ImageListAdapter
{
  LayoutInflater inflater;
  PackageManager packageManager;

  public AppListAdapter(Context context, List data)
  {
    super(context, data);
    this.inflater = LayoutInflater.from(context);
    this.packageManager = context.getPackageManager();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    AppViewHolder viewHolder;
    // A new cell is inflated and its three child views are looked up once. A recycled cell reuses
    // the holder from getTag instead of searching again.
    if (convertView == null) {
      viewHolder = new AppViewHolder(this);
      convertView = this.inflater.inflate(R.layout.item_list_app, null);
      viewHolder.label = ((TextView)convertView.findViewById(R.id.text));
      viewHolder.icon = ((ImageView)convertView.findViewById(R.id.img));
      viewHolder.container = 
    	  ((ViewGroup)convertView.findViewById(R.id.container));
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (AppViewHolder)convertView.getTag();
    }

    AppInfo appInfo = (AppInfo)getItem(position);
    viewHolder.label.setText(appInfo.getLabelName());
    // Loading the icon is left to the ImageListAdapter base class, which receives the target view
    // and the item.
    bindDrawable(viewHolder.icon, appInfo);
    viewHolder.container.setSelected(appInfo.isValid());
    return convertView;
  }
}
