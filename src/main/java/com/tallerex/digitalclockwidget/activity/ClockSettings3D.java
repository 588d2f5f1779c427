/*
 * Settings screen for the 3D clock widget: checkboxes toggle display flags, and rows pick tap
 * actions for clock elements. Each toggle flips its checkbox and writes a boolean preference.
 * After every click, all checkbox states are copied into the widget's ClockSettings and the widget
 * is refreshed. onCreate fills the checkboxes from the stored settings, and onStop copies them
 * back and writes them to the database. mWidgetInfo survives recreation through the saved-instance
 * bundle.
 */
package com.tallerex.digitalclockwidget.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.model.Action;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

public class ClockSettings3D extends BaseClockSettings implements View.OnClickListener {

    /**
     * descriptions of the tap actions
     */
    TextView mTxtHour;

    TextView mTxtMinute;

    TextView mTxtDock;

    TextView mTxtWeather;


    /**
     * configure checkbox
     */
    CheckBox mCbLoc;

    CheckBox mCbDate;

    CheckBox mCbCalendar;

    CheckBox mCbBattery;

    CheckBox mCbTemp;

    CheckBox mCbTempInCeisius;
    CheckBox mCbTimeFormat;

    CheckBox mCbAlarm;

    /**
     * Copies checkbox states into the settings object using a fixed pairing that initCheckbox
     * mirrors: loc to showDate, date to showDay, calendar to showMonth, temp to showYear, battery
     * to showWeekday, alarm to showAmPm. Changing one side without the other would put a flag on
     * the wrong box.
     */
    void computeCheckboxResult() {
        ClockSettings setting = mWidgetInfo.getClockSettings();
        setting.setTwentyFourHour(mCbTimeFormat.isChecked());
        setting.setShowAmPm(mCbAlarm.isChecked());
        setting.setShowWeekday(mCbBattery.isChecked());
        setting.setShowDay(mCbDate.isChecked());
        setting.setCelsius(mCbTempInCeisius.isChecked());
        setting.setShowMonth(mCbCalendar.isChecked());
        setting.setShowDate(mCbLoc.isChecked());
        setting.setShowYear(mCbTemp.isChecked());
    }

    /**
     * Reverse of computeCheckboxResult; it must run after the checkbox fields are bound in
     * onCreate.
     */
    void initCheckbox() {
        ClockSettings setting = mWidgetInfo.getClockSettings();
        mCbLoc.setChecked(setting.isShowDate());
        mCbDate.setChecked(setting.isShowDay());
        mCbCalendar.setChecked(setting.isShowMonth());
        mCbTemp.setChecked(setting.isShowYear());
        mCbBattery.setChecked(setting.isShowWeekday());
        mCbTempInCeisius.setChecked(setting.isCelsius());
        mCbAlarm.setChecked(setting.isShowAmPm());
        mCbTimeFormat.setChecked(setting.isTwentyFourHour());
    }

    /**
     * Only the hour description is filled, from the primary action.
     */
    void initTextDesc() {
        Action hour = mWidgetInfo.getPrimaryAction();
        mTxtHour.setText(hour.getDescription(this));
    }

    /**
     * Each toggle branch reads the current state and stores the flipped value both in the view and
     * in a named preference. Each tap-action branch opens the chooser with the key under which the
     * database stores that action.
     */
    public void onClick(View v) {
        boolean isChecked;
        if (v.getId() == R.id.btn_loc) {
            isChecked = !mCbLoc.isChecked();
            mCbLoc.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_3D_SHOW_LOC", isChecked);
            toggleCheckbox(mCbLoc,isChecked);
        } else if (v.getId() == R.id.btn_date) {
            isChecked = !mCbDate.isChecked();
            mCbDate.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_3D_SHOW_DATETIME", isChecked);
            toggleCheckbox(mCbDate,isChecked);
        } else if (v.getId() == R.id.btn_calendar) {
            isChecked = !mCbCalendar.isChecked();
            mCbCalendar.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_3D_SHOW_CALENDAR", isChecked);
            toggleCheckbox(mCbCalendar,isChecked);
        } else if (v.getId() == R.id.btn_temp) {
            isChecked = !mCbTemp.isChecked();
            mCbTemp.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_3D_SHOW_TEMPERATURE", isChecked);
            toggleCheckbox(mCbTemp,isChecked);
        } else if (v.getId() == R.id.btn_battery) {
            isChecked = !mCbBattery.isChecked();
            mCbBattery.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_3D_SHOW_BATTERY", isChecked);
            toggleCheckbox(mCbBattery,isChecked);
        } else if (v.getId() == R.id.btn_alarm) {
            isChecked = !mCbAlarm.isChecked();
            mCbAlarm.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_ALARM_TEXT", isChecked);
            toggleCheckbox(mCbAlarm,isChecked);
        } else if (v.getId() == R.id.btn_tap_hour) {
            initAction(mTxtHour, "action_hour");
        } else if (v.getId() == R.id.btn_tap_minute) {
            initAction(mTxtMinute, "action_minute");
        } else if (v.getId() == R.id.btn_tap_weather_icon) {
            initAction(mTxtWeather, "action_weather");
        } else if (v.getId() == R.id.btn_tap_dock_view) {
            initAction(mTxtDock, "action_dock");
        } else if (v.getId() == R.id.btn_temperature) {
            isChecked = !mCbTempInCeisius.isChecked();
            mCbTempInCeisius.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_SHOW_TEMPERATURE_CELSIUS", isChecked);
            toggleCheckbox(mCbTempInCeisius,isChecked);
        } else if (v.getId() == R.id.btn_time_format) {
            isChecked = !mCbTimeFormat.isChecked();
            mCbTimeFormat.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_24HOURS", isChecked);
            toggleCheckbox(mCbTimeFormat,isChecked);
        }
        // Runs after every click, tap-action rows included, so mWidgetInfo matches the checkboxes
        // before update refreshes the widget.
        computeCheckboxResult();
        mWidgetInfo.update(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, because the base onStart looks up the ad views after
        // onCreate returns.
        setContentView(R.layout.activity_3d_clock_setting);
        findViewById(R.id.btn_loc).setOnClickListener(this);
        findViewById(R.id.btn_date).setOnClickListener(this);
        findViewById(R.id.btn_calendar).setOnClickListener(this);
        findViewById(R.id.btn_temp).setOnClickListener(this);
        findViewById(R.id.btn_temperature).setOnClickListener(this);
        findViewById(R.id.btn_battery).setOnClickListener(this);
        findViewById(R.id.btn_alarm).setOnClickListener(this);
        findViewById(R.id.btn_tap_hour).setOnClickListener(this);
        findViewById(R.id.btn_tap_minute).setOnClickListener(this);
        findViewById(R.id.btn_tap_dock_view).setOnClickListener(this);
        findViewById(R.id.btn_time_format).setOnClickListener(this);

        mTxtDock = ((TextView) findViewById(R.id.txt_desc_dock));
        mTxtHour = ((TextView) findViewById(R.id.txt_desc_hour));
        mTxtMinute = ((TextView) findViewById(R.id.txt_desc_minute));
        mCbLoc = ((CheckBox) findViewById(R.id.cb_loc));
        mCbDate = ((CheckBox) findViewById(R.id.cb_date_time));
        mCbCalendar = ((CheckBox) findViewById(R.id.cb_calendar));
        mCbTemp = ((CheckBox) findViewById(R.id.cb_temp));
        mCbBattery = ((CheckBox) findViewById(R.id.cb_battery));
        mCbTempInCeisius = ((CheckBox) findViewById(R.id.cb_temperature));
        mCbTimeFormat = ((CheckBox) findViewById(R.id.cb_time_format));
        mCbAlarm = ((CheckBox) findViewById(R.id.cb_alarm));
        // Both calls need the views bound above and the mWidgetInfo loaded by super.onCreate.
        initCheckbox();
        initTextDesc();
    }

    /**
     * This runs after onCreate, so the saved copy replaces the database record loaded there and
     * keeps unsaved edits across recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWidgetInfo = savedInstanceState.getParcelable(getString(R.string.extra));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(getString(R.string.extra), mWidgetInfo);
    }

    /**
     * Each time the screen stops, the checkbox-derived settings are written to the database by
     * widget id, after the base class has disconnected billing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        computeCheckboxResult();
        Log.e("ClockSetting", "On Stop " + mWidgetInfo.getClockSettings().isCelsius());
        mDbHelper.updateWidgetSetting(mWidgetInfo.getClockSettings(), mWidgetInfo.getWidgetId());
    }

    /*
    * Update UI
     */
    void toggleCheckbox(CheckBox cb, boolean newValue){
        // Repeats the setChecked each caller has already made, so the state does not change.
        cb.setChecked(newValue);
    }
}
