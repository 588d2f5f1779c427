/*
 * Shared base for the clock settings screens: it loads the current widget's record, lets the user
 * bind a tap action to a named clock element, and stores that action in the widget database.
 * onCreate fetches the widget record and prepares the app picker and billing helper. onStart
 * connects billing and either sets up the banner or hides the ads area for premium users. A
 * tap-action choice flows from initAction either to showListApp or straight to updateAction, and
 * both store it under the caller's key for the current widget id. Subclasses must set a layout
 * holding the ad views in their onCreate, because onStart looks those views up.
 */
package com.tallerex.digitalclockwidget.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.inapp.premium.BillingHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.Action;
import com.tallerex.digitalclockwidget.model.ActionType;
import com.tallerex.digitalclockwidget.model.AppAction;
import com.tallerex.digitalclockwidget.model.AppInfo;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.model.WrapperAction;
import com.tallerex.digitalclockwidget.utils.AppPicker;
import com.tallerex.digitalclockwidget.utils.DeviceAdminUtils;
import com.tallerex.digitalclockwidget.utils.OptionsDialog;
import com.tallerex.digitalclockwidget.utils.ResultCallback;
import com.tallerex.digitalclockwidget.utils.SelectionCallback;
import com.tallerex.digitalclockwidget.utils.TrackerDeviceAdminReceiver;

/**
 * hanlding what is the action when we tap on each clock element
 * <p/>
 * current
 * action_dock
 * action_minute
 * action_hour
 * action_weather
 * action_analog
 */
public class BaseClockSettings extends BaseActivity {
    /**
     * Shared widget database instance; it is assigned in onCreate before retrievedWidgetInfo reads
     * from it.
     */
    protected WidgetDatabase mDbHelper;
    /**
     * The current widget's settings and actions, reloaded from the database by widget id;
     * subclasses read and edit this object.
     */
    protected WidgetInfo mWidgetInfo;
    private AppPicker mAppHelper;
    BillingHelper mBillingHelper;
    AdView mAdView;

    /**
     * A banner loads only for non-premium users; for premium users the banner view is set to GONE
     * so it takes no layout space.
     */
    private void initAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        if (!BillingHelper.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to make the app a device administrator, which the screen-off action needs; it
     * does nothing when admin access is already active.
     */
    void enableDeviceAdmin() {
        if (!DeviceAdminUtils.isDeviceAdminActive(BaseClockSettings.this)) {

            DevicePolicyManager manager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName compName = new ComponentName(BaseClockSettings.this,
                    TrackerDeviceAdminReceiver.class);
            startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName), 8);
            Log.e("CompentUtil", "is check true");
            Toast.makeText(BaseClockSettings.this,
                    R.string.enable_device_admin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the action chooser and applies the picked ActionType to the element stored under
     * actionName, then shows the new description in txtView. For CUSTOM_APP nothing is saved yet:
     * an AppAction with empty data goes to the app picker, which saves it once an app is chosen.
     * Any other type is saved at once as a WrapperAction, and SCREENOFF also starts the
     * device-admin request.
     */
    void initAction(final TextView txtView, final String actionName) {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.showActionChooser(new ResultCallback() {
            @Override
            public void onResult(Object type) {
                ActionType actionType = (ActionType) type;
                if (actionType == ActionType.CUSTOM_APP) {
                    showListApp(txtView, new AppAction(actionName, actionType.getId(), ""), actionName);
                } else {
                    WrapperAction action = new WrapperAction(actionName, actionType.getId());
                    updateAction(action, actionName);
                    txtView.setText(action.getDescription(getApplicationContext()));
                    if (actionType == ActionType.SCREENOFF) {
                        enableDeviceAdmin();
                    }
                }
            }
        });
    }

    /**
     * After a successful purchase this screen closes and MainActivity opens fresh, so
     * premium-dependent views are rebuilt; any other request code or result is not acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BillingHelper.PURCHASE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Premium purchased!
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDbHelper = WidgetDatabase.getInstance(this);
        mAppHelper = new AppPicker(this);
        // Starts the picker's background load early, with no callback, before any pick is
        // requested.
        mAppHelper.loadAppsInBackground(null);
        // Order matters: mDbHelper must already be set, because retrievedWidgetInfo loads the
        // widget record from it.
        retrievedWidgetInfo();
        mBillingHelper = new BillingHelper(this);
    }

    @Override
    protected void onDestroy() {
        // Ad lifecycle calls are skipped for premium users, matching initAds, which never loads a
        // banner for them.
        if (!BillingHelper.isPremium(this))
            mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (!BillingHelper.isPremium(this))
            mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!BillingHelper.isPremium(this))
            mAdView.resume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This connect pairs with the disconnect in onStop.
        mBillingHelper.connect();
        initAds();
        // Premium users lose the whole ads area; other users get the remove-ad button wired to
        // start a purchase.
        if (BillingHelper.isPremium(this))
            findViewById(R.id.ads).setVisibility(View.GONE);
        else
            findViewById(R.id.btn_remove_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBillingHelper.purchase(BaseClockSettings.this);
                    Log.e("BaseClockSetting", "OnClickkkkkk");
                }
            });
        // delays 2s before displaying the ads
        findViewById(R.id.adView).setVisibility(View.INVISIBLE);
        // Keeps the banner invisible but in place for 2000 ms, then hides the remove-ad button and
        // shows the banner.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_remove_ad).setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBillingHelper.disconnect();
    }

    /**
     * Uses the record passed in the intent extra only for its widget id, then replaces it with the
     * database copy so the screen edits the stored values. The intent must carry this extra; if it
     * is missing, mWidgetInfo is null here.
     */
    void retrievedWidgetInfo() {
        mWidgetInfo = getIntent().getParcelableExtra(getString(R.string.extra));
        Log.e("BaseClockInfo", "retrieved widget info " + mWidgetInfo.getTimestamp());
        mWidgetInfo = mDbHelper.getWidgetInfo(mWidgetInfo.getWidgetId());
    }

    /**
     * Opens the app picker; the chosen app's JSON becomes the action's data, and then the action
     * is saved and its description shown.
     */
    void showListApp(final TextView txtView, final Action action, final String actionName) {
        mAppHelper.pickApp(new SelectionCallback() {
            @Override
            public void onResult(Object data) {
                AppInfo app = (AppInfo) data;
                Log.e("ClockSetting", "extra " + app.toJson());
                action.setData(app.toJson());
                updateAction(action, actionName);
                txtView.setText(action.getDescription(getApplicationContext()));
            }
        });
    }

    /**
     * Stores the action under key, for example "action_hour", for the current widget id.
     */
    public void updateAction(Action action, String key) {
        Log.e("BaseLcok", "action info " + action.getDescription(this));
        mDbHelper.updateAction(action, key, mWidgetInfo.getWidgetId());
    }
}
