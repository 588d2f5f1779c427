/*
 * Lets a caller pick an installed launchable app. On the first pickApp call it shows a progress
 * dialog, and AppListTask loads the list while AppListLoadCallback sorts and stores it.
 * DismissAndShowRunnable then opens the chooser. A non-null adapter marks the list as loaded, so
 * later calls reuse the cached apps.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppPicker extends ContextWrapper {
  List apps;
  AppListAdapter adapter;
  ModelSortingContext helper;
  ProgressDialog progressDialog;
  /**
   * Package names already added. It is used as a set, with empty-string values.
   */
  private HashMap seenPackages = new HashMap();

  public AppPicker(Context context) {
    super(context);
    this.helper = new ModelSortingContext(context);
  }

  public final List loadLaunchableApps(Context context) {
    ArrayList launchableApps = new ArrayList();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> rInfos = pm.queryIntentActivities(intent, 0);
    for (int i = 0; i < rInfos.size(); i++) {
      ActivityInfo aInfo = rInfos.get(i).activityInfo;
      // An app with several launcher activities is listed once, under the label of the first
      // activity the query returns.
      if (!this.seenPackages.containsKey(aInfo.packageName)) {
        launchableApps.add(new AppInfo(aInfo.packageName, aInfo.loadLabel(pm).toString()));
        this.seenPackages.put(aInfo.packageName, "");
      }
    }
    return launchableApps;
  }

  public final void pickApp(SelectionCallback callback) {
    if (this.adapter != null)
      showAppDialog(callback);
    else {
      // Clearing this first stops a reload from skipping every package an earlier load recorded.
      this.seenPackages.clear();
      // DismissAndShowRunnable reads this field, so it must be set before loading starts.
      this.progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
      loadAppsInBackground(new DismissAndShowRunnable(this, callback));
    }
  }

  public final void loadAppsInBackground(Runnable callback) {
    new AppListTask(this, getApplicationContext()).
        setCallback(new AppListLoadCallback(this, callback)).execute(new Void[0]);
  }

  public final void showAppDialog(SelectionCallback callback) {
    new OptionsDialog(this).showAppChooser(this, this.apps, callback);
  }
}
