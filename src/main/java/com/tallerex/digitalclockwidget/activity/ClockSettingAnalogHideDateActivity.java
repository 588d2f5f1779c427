/*
 * Reuses the analog settings screen but hides the date toggle's label, button and divider; these
 * views exist only after the parent's onCreate has set the layout.
 */
package com.tallerex.digitalclockwidget.activity;

import android.os.Bundle;
import android.view.View;

import com.tallerex.digitalclockwidget.R;

public class ClockSettingAnalogHideDateActivity extends ClockSettingsAnalog {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.text_show_datetime).setVisibility(View.GONE);
        findViewById(R.id.btn_show_datetime).setVisibility(View.GONE);
        findViewById(R.id.line_show_datetime).setVisibility(View.GONE);
    }
}
