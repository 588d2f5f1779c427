/*
 * Settings screen for the analog clock widget, with one tap action and one date toggle. The tap
 * row and its description text both open the action chooser under "action_analog". The toggle
 * flips its checkbox, stores a preference and writes the settings straight to the database.
 */
package com.tallerex.digitalclockwidget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.model.Action;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

public class ClockSettingsAnalog extends BaseClockSettings implements View.OnClickListener {

    TextView mTxtTapClock;

    /**
     * checkbox setting
     */
    CheckBox mCbDateTime;

    void initCheckbox() {
        ClockSettings setting = mWidgetInfo.getClockSettings();
        // The date-time checkbox is backed by the showWeather flag, both here and in onClick.
        mCbDateTime.setChecked(setting.isShowWeather());
    }

    /**
     * Tap to configure action
     */
    void initTextDescClock() {
        Action analogClock = mWidgetInfo.getSecondaryAction();
        mTxtTapClock.setText(analogClock.getDescription(this));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_tap_clock || v.getId() == R.id.txt_tap_clock) {
            initAction(mTxtTapClock, "action_analog");
        } else if (v.getId() == R.id.btn_show_datetime) {
            // Flips the current state: an unchecked box becomes true and a checked one becomes
            // false.
            boolean isChecked = false;
            if (!mCbDateTime.isChecked()) {
                isChecked = true;
            }
            mCbDateTime.setChecked(isChecked);
            PreferenceHelper.putBoolean2(this, "PREF_SHOW_DATE_ANALOG", isChecked);
            toggleCheckbox(mCbDateTime,isChecked);
            // Saved at once, unlike the 3D screen, which writes its settings on stop.
            ClockSettings settings = mWidgetInfo.getClockSettings();
            settings.setShowWeather(isChecked);
            mDbHelper.updateWidgetSetting(settings, mWidgetInfo.getWidgetId());
        }
        // Runs after every click, including the tap-action row and its description text.
        mWidgetInfo.update(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here so that the base onStart can find the ad views.
        setContentView(R.layout.activity_analog_clock_setting);
        findViewById(R.id.btn_tap_clock).setOnClickListener(this);
        findViewById(R.id.btn_show_datetime).setOnClickListener(this);
        mTxtTapClock = (TextView) findViewById(R.id.txt_tap_clock);
        mTxtTapClock.setOnClickListener(this);
        mCbDateTime = (CheckBox) findViewById(R.id.cb_date_time);
        initTextDescClock();
        initCheckbox();
    }

    /*
     * method updating UI
    */
    void toggleCheckbox(CheckBox cb, boolean newValue){
        // Repeats the caller's setChecked, so the state does not change.
        cb.setChecked(newValue);
    }
}
