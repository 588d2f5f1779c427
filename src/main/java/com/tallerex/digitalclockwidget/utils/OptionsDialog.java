/*
 * Hosts the app's chooser and prompt dialogs. The OptionsDialog serves as owner and context. Each
 * show method builds a separate AlertDialog from getContext(), fills it with a list or grid and
 * adapter, and attaches a listener that reports the pick to the caller's callback. Item listeners
 * take the created AlertDialog so they can dismiss it, which is why create() comes before the
 * listener and show() comes last.
 */
package com.tallerex.digitalclockwidget.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.adapter.StringArrayAdapter;
import com.tallerex.digitalclockwidget.adapter.TimeZoneAdapter;

import java.util.List;

public final class OptionsDialog extends Dialog {

  public OptionsDialog(Context context) {
    super(context);
    // The title feature is requested in the constructor, before any content is set on this dialog.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    listHolder = new DialogListHolder(this);
  }
  
  public static void showChangeLog(Context context)
  {
      // Needs only a context. The single button is labelled cancel and has no listener, so tapping
      // it just closes the dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);

      builder.setTitle(R.string.change_log);
      builder.setMessage(R.string.change_log_content);
      builder.setPositiveButton(android.R.string.cancel, null);

      builder.show();
  }

  public final void showRedeemDialog(Context context, ResultCallback resultListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.promotion);

    // The view is inflated with the passed-in context while the builder uses getContext(). The
    // EditText read on OK comes from this view.
    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_redeem_code, null);
    builder.setView(contentView);

    EditText codeBox = (EditText)contentView.findViewById(R.id.redeem_textbox);
    builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);
    // OK passes the typed code to RedeemClickListener, which reports true or false to
    // resultListener. Cancel reports nothing.
    builder.setPositiveButton(getContext().getString(android.R.string.ok), 
            new RedeemClickListener(this, codeBox, context, resultListener));

    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  public final void showAppChooser(Context context, List apps, SelectionCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.choose_your_app);

    View contentView = (LayoutInflater.from(getContext())).inflate(R.layout.gridview, null);
    GridView gridView = (GridView)contentView.findViewById(R.id.list);
    // A new adapter is built from the given list, so the grid shows exactly the list that
    // AppItemClickListener later indexes.
    AppListAdapter adapter = new AppListAdapter(context, apps);
    gridView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    builder.setView(contentView);

    builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);
    // The dialog is created before the grid listener so that the listener can dismiss this exact
    // dialog.
    AlertDialog alertDialog = builder.create();

    gridView.setOnItemClickListener(new AppItemClickListener(alertDialog, callback, apps));
    alertDialog.show();
  }

  public final void showActionChooser(ResultCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.choose_action);

    // This row order must match ActionType.ACTIONS, because ActionItemClickListener maps a row
    // position straight into that array.
    String[] entries = { 
        getContext().getString(R.string.none), 
        getContext().getString(R.string.open_clock_setting), 
        getContext().getString(R.string.turn_screen_off), 
        getContext().getString(R.string.open_date_time_settings), 
        getContext().getString(R.string.open_custom_apps)};

    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.listview, null);
    listHolder.listView = (ListView)contentView.findViewById(R.id.lv);
    StringArrayAdapter arrayAdapter = new StringArrayAdapter(getContext(), 
            android.R.layout.simple_list_item_single_choice, entries);
    listHolder.listView.setAdapter(arrayAdapter);
    arrayAdapter.notifyDataSetChanged();

    builder.setView(contentView);
    builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);

    AlertDialog alertDialog = builder.create();
    listHolder.listView.setOnItemClickListener(new ActionItemClickListener(this, callback, alertDialog));
    alertDialog.show();
  }

  public final void showTimeZoneChooser(List zones, ResultCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.choose_your_time_zones);

    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.listview, null);
    listHolder.listView = (ListView)contentView.findViewById(R.id.lv);

    // The adapter shows the same zones list that ZoneItemClickListener indexes by position.
    TimeZoneAdapter aAdp = new TimeZoneAdapter(getContext(), zones);
    listHolder.listView.setAdapter(aAdp);
    aAdp.notifyDataSetChanged();
    builder.setView(contentView);

    builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);
    AlertDialog alertDialog = builder.create();
    ListView listView = listHolder.listView;

    listView.setOnItemClickListener(new ZoneItemClickListener(this, callback, zones, alertDialog));
    alertDialog.show();
  }

  public final void showLanguageChooser(ResultCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.choose_your_language);

    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.listview, null);      
    listHolder.listView = (ListView)contentView.findViewById(R.id.lv);
    // Display names and language codes come from two resource arrays that are used as parallel
    // lists.
    String[] languageEntries = getContext().getResources().getStringArray(R.array.entriesListLanguage);
    String[] languageCounties = getContext().getResources().getStringArray(R.array.entriesListLanguageCode);
    StringArrayAdapter arrayAdapter = new StringArrayAdapter(getContext(), 0, languageEntries);
    listHolder.listView.setAdapter(arrayAdapter);
    arrayAdapter.notifyDataSetChanged();
    builder.setView(contentView);
    builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);
    // The positive button opens the translator through TranslateClickListener and does not apply a
    // choice.
    builder.setPositiveButton(getContext().getString(R.string.translate_app), new TranslateClickListener(this));
    AlertDialog alertDialog = builder.create();
    ListView listView = listHolder.listView;
    listView.setOnItemClickListener(new LanguageItemClickListener(this, languageEntries, languageCounties, callback, alertDialog));
    alertDialog.show();
  }


  /**
   * Created in the constructor. The list choosers share it and replace its listView each time one
   * is shown.
   */
  public DialogListHolder listHolder;
}
