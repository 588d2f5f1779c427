/*
 * Caches the three child views of one app grid cell so that a recycled cell can be rebound without
 * lookups.
 */
package com.tallerex.digitalclockwidget.utils;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder
{
  final AppListAdapter adapter;
  ViewGroup container;
  ImageView icon;
  TextView label;

  AppViewHolder(AppListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
