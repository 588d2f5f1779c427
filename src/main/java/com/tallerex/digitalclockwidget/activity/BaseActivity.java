/*
 * Empty abstract parent that gives the app's screens AppCompatActivity as a common base.
 */
package com.tallerex.digitalclockwidget.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
