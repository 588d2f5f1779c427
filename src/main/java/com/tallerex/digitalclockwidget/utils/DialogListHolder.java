/*
 * Holds the list view of the OptionsDialog chooser built most recently, since each chooser
 * overwrites it.
 */
package com.tallerex.digitalclockwidget.utils;

import android.widget.ListView;

final class DialogListHolder {
  final OptionsDialog dialog;
  ListView listView;
  
  DialogListHolder(OptionsDialog dialog) {
    this.dialog = dialog;
  }
}
