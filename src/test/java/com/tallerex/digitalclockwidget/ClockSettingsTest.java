/*
 * Robolectric tests of the clock-settings screens reached from the main screen's settings button.
 * Each test calls placeWidget and uses the returned id. It then gets the intent MainActivity
 * starts for a chosen pager page through settingsFor, builds that settings screen from the intent
 * and clicks its rows. Results are read from three places: the shared preferences, the widget's
 * WidgetDatabase row, and the widget's rendered views or bitmap through the shadow
 * AppWidgetManager.
 */
package com.tallerex.digitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.billing.inapp.premium.BillingHelper;
import com.tallerex.digitalclockwidget.activity.ClockSettingAnalogHideDateActivity;
import com.tallerex.digitalclockwidget.activity.ClockSettings3D;
import com.tallerex.digitalclockwidget.activity.ClockSettingsAnalog;
import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.ActionType;
import com.tallerex.digitalclockwidget.model.AppInfo;
import com.tallerex.digitalclockwidget.model.ClockAnalogDate;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockSettingsTest extends TestSupport {
    /**
     * Every call returns the singleton of the test application, so rows written by a screen are
     * visible to the test at once.
     */
    private static WidgetDatabase db() {
        return WidgetDatabase.getInstance(app());
    }

    /** MainActivity's settings button on the given page, for a placed widget; returns the started screen's intent. */
    private static Intent settingsFor(int widgetId, int page) {
        // Saves a city name before the main screen starts, so it starts with a location already
        // set.
        PreferenceHelper.putString2(app(), "PREF_CITY_NAME", "Rome");
        // Each call starts a fresh MainActivity, so one test can ask for several pages in a row.
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.main_content)).setCurrentItem(page);
        // The same button serves every page; which settings screen it starts depends only on the
        // page set just before.
        click(main.findViewById(R.id.btn_clock_setting_3d));
        // The settings screen is started for a result and is not run by Robolectric, so callers
        // build it themselves from this intent.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Returns null when the view is hidden, so assertNull means "not shown" and a string means
     * "shown with this text".
     */
    private static String widgetText(int widgetId, int viewId) {
        // Reads the widget's current remote views as a real view tree, so it reflects the last
        // widget update.
        View widget = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
        TextView text = (TextView) widget.findViewById(viewId);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void theSettingsButtonOpensTheScreenOfThePagesClockKind() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        assertEquals(ClockSettings3D.class.getName(), settingsFor(id, 0).getComponent().getClassName());
        // Page 0 maps to the 3D settings and page 16 to the analog settings.
        assertEquals(ClockSettingsAnalog.class.getName(), settingsFor(id, 16).getComponent().getClassName());
        // Page 6 opens a third screen, an analog variant without the date row.
        Intent hideDate = settingsFor(id, 6);
        assertEquals(ClockSettingAnalogHideDateActivity.class.getName(), hideDate.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ClockSettingAnalogHideDateActivity.class, hideDate).setup().get();
        // That screen hides the date toggle but still offers the tap action row.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_show_datetime).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_tap_clock).getVisibility());
    }

    @Test
    public void theToggles3DSaveTheirChoiceAndTheWidgetFollowsThem() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        // A sticky battery broadcast at 40 out of 100, so the widget has a battery level to show
        // before the toggle hides it.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100));
        // A calendar event string, so the calendar toggle has a line whose presence can be
        // checked.
        PreferenceHelper.putString2(app(), "PREF_CALENDAR_EVENT", "12/24 20:00: Dinner");
        Intent intent = settingsFor(id, 0);
        // The weather is stored after the main screen ran but before the settings screen is built,
        // so both the screen and the widget see it.
        db().updateWeatherInfo(new WeatherData("Rain", 20, 22, 15, 12), id);
        ActivityController<ClockSettings3D> controller = Robolectric.buildActivity(ClockSettings3D.class, intent).setup();
        ClockSettings3D screen = controller.get();

        // Each click flips one toggle once. The asserts below show the defaults: battery shown,
        // 24-hour clock, Fahrenheit.
        click(screen.findViewById(R.id.btn_battery));
        click(screen.findViewById(R.id.btn_calendar));
        click(screen.findViewById(R.id.btn_time_format));
        click(screen.findViewById(R.id.btn_temperature));
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_battery)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_time_format)).isChecked());
        // The preferences are checked right after the clicks, so each toggle writes its preference
        // at once, not at stop.
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_3D_SHOW_BATTERY", true));
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_24HOURS", true));
        assertTrue(PreferenceHelper.getBoolean2(app(), "PREF_SHOW_TEMPERATURE_CELSIUS", false));

        // With the battery hidden, text7 is not visible and widgetText returns null.
        assertNull(widgetText(id, R.id.text7));
        assertFalse(widgetText(id, R.id.text4).contains("Dinner"));
        // The AM/PM view becomes visible because the clock left 24-hour mode.
        assertNotNull(widgetText(id, R.id.textpm));
        assertEquals("Rain", widgetText(id, R.id.text1));
        // Celsius is now on, so the widget shows the stored temperature of 20 as "20°C".
        assertEquals("20°C", widgetText(id, R.id.text2));

        // The second calendar click turns the event line back on. The assert below runs after both
        // clicks and finds the full event text in text4.
        click(screen.findViewById(R.id.btn_calendar));
        click(screen.findViewById(R.id.btn_temp));
        assertEquals("12/24 20:00: Dinner", widgetText(id, R.id.text4));

        // The database row is read only after pause and stop, so the stored settings are checked
        // once the screen has left the foreground.
        controller.pause().stop();
        ClockSettings stored = db().getWidgetInfo(id).getClockSettings();
        assertFalse(stored.isShowWeekday());
        assertTrue(stored.isShowMonth());
        assertFalse(stored.isShowYear());
        assertFalse(stored.isTwentyFourHour());
        assertTrue(stored.isCelsius());
        assertTrue(stored.isShowDate());
    }

    /**
     * Analog styles reach the widget as a bitmap in an ImageView, so the test compares pixels
     * rather than texts.
     */
    private static Bitmap widgetBitmap(int id) {
        ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id).findViewById(R.id.img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Native graphics give real pixels, so sameAs can tell whether the labels were drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnalogDateToggleIsSavedAtOnceAndTheWidgetsLabelsFollowIt() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        Intent intent = settingsFor(id, 16);
        WidgetInfo info = db().getWidgetInfo(id);
        // The widget's row is switched straight to the sporty analog-date style, so the analog
        // screen works on a clock that draws date labels.
        info.setClockInfo(new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_sporty)));
        db().updateWidgetInfo(info);
        ClockSettingsAnalog screen = Robolectric.buildActivity(ClockSettingsAnalog.class, intent).setup().get();
        click(screen.findViewById(R.id.txt_tap_clock));
        // The baseline bitmap, taken after the tap row was used, with the date labels still on.
        Bitmap withLabels = widgetBitmap(id);

        click(screen.findViewById(R.id.btn_show_datetime));
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_date_time)).isChecked());
        // The analog date toggle is stored in the isShowWeather flag of the widget's settings.
        assertFalse(db().getWidgetInfo(id).getClockSettings().isShowWeather());
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_SHOW_DATE_ANALOG", true));
        // Hiding the labels must change the widget's pixels.
        assertFalse(withLabels.sameAs(widgetBitmap(id)));

        click(screen.findViewById(R.id.btn_show_datetime));
        assertTrue(db().getWidgetInfo(id).getClockSettings().isShowWeather());
        // Turning the toggle back on must restore exactly the first bitmap, pixel for pixel.
        assertTrue(withLabels.sameAs(widgetBitmap(id)));
    }

    /**
     * The dialog row index matches the ActionType ordinal: 0 NONE, 1 OPEN_CLOCK_SETTING, 2
     * SCREENOFF, 3 DATE_SETTINGS, 4 CUSTOM_APP.
     */
    private static void chooseAction(Activity screen, int row, int action) {
        click(screen.findViewById(row));
        clickDialogItem(R.id.lv, action);
    }

    /**
     * Registers a fake launcher activity for the ACTION_MAIN with CATEGORY_LAUNCHER query.
     * nonLocalizedLabel gives it a label without any resources.
     */
    private static void installLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void eachTapRowStoresAndDescribesTheChosenAction() {
        // Installed out of alphabetical order, so the sort check below is meaningful.
        installLauncherApp("com.example.zebra", "Zebra Notes");
        installLauncherApp("com.example.alpha", "Alpha Clock");
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        ClockSettings3D screen = Robolectric.buildActivity(ClockSettings3D.class, settingsFor(id, 0)).setup().get();
        TextView hour = (TextView) screen.findViewById(R.id.txt_desc_hour);
        // With no stored action, each tap row starts as "None".
        assertEquals("None", hour.getText().toString());

        chooseAction(screen, R.id.btn_tap_hour, 1);
        assertEquals("Open clock setting", hour.getText().toString());
        // Each tap row has its own column name in the actions table, keyed by the widget id.
        assertEquals(ActionType.OPEN_CLOCK_SETTING, db().getAction("action_hour", id).getType());

        chooseAction(screen, R.id.btn_tap_minute, 3);
        assertEquals("Open date and time settings", ((TextView) screen.findViewById(R.id.txt_desc_minute)).getText().toString());
        assertEquals(ActionType.DATE_SETTINGS, db().getAction("action_minute", id).getType());

        chooseAction(screen, R.id.btn_tap_dock_view, 2);
        assertEquals(ActionType.SCREENOFF, db().getAction("action_dock", id).getType());
        // Device admin is not active in the test, so choosing screen-off also asks the user to
        // enable the device-admin component.
        Intent admin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());

        // Choosing NONE replaces the earlier choice rather than adding a second row.
        chooseAction(screen, R.id.btn_tap_dock_view, 0);
        assertEquals("None", ((TextView) screen.findViewById(R.id.txt_desc_dock)).getText().toString());
        assertEquals(ActionType.NONE, db().getAction("action_dock", id).getType());

        // Waits for pending background work before the app grid is opened.
        awaitBackground();
        chooseAction(screen, R.id.btn_tap_hour, 4);
        // Choosing the custom-app action opens a second dialog, whose grid holds the launcher
        // apps.
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((AppInfo) grid.getAdapter().getItem(i)).getLabelName());
        }
        List<String> sorted = new ArrayList<>(labels);
        Collections.sort(sorted);
        // The grid must already be sorted by label, so sorting a copy must change nothing.
        assertEquals(sorted, labels);
        assertTrue(labels.contains("Zebra Notes"));
        int alpha = labels.indexOf("Alpha Clock");
        // Builds the Alpha cell directly through the adapter and checks that an icon was set on
        // it.
        View cell = grid.getAdapter().getView(alpha, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.img)).getDrawable());
        // Kept before the click, because the latest dialog could change afterwards.
        AlertDialog gridDialog = ShadowAlertDialog.getLatestAlertDialog();
        grid.performItemClick(cell, alpha, alpha);
        // A short idle lets the item click's posted work dismiss the dialog and update the row.
        idleFor(10);
        assertFalse(gridDialog.isShowing());
        assertEquals("Open Alpha Clock", hour.getText().toString());
        assertEquals(ActionType.CUSTOM_APP, db().getAction("action_hour", id).getType());
        // The stored action data names the chosen app's package.
        assertTrue(db().getAction("action_hour", id).getData().contains("com.example.alpha"));
    }

    @Test
    public void anUnpaidUserSeesTheAdAndTheRemoveAdButtonAsksForThePurchase() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        Intent intent = settingsFor(id, 0);
        ClockSettings3D screen = Robolectric.buildActivity(ClockSettings3D.class, intent).setup().get();
        // No premium flag is set, so the settings screen shows the ad area.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ads).getVisibility());
        // Drains every intent started during setup, so the assertNull below sees only what the
        // click started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        click(screen.findViewById(R.id.btn_remove_ad));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // After 2000 ms the ad view is visible and the remove-ad button is hidden.
        idleFor(2000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_remove_ad).getVisibility());

        // Sets BillingHelper's static premium flag through reflection before the purchase result
        // is delivered.
        ReflectionHelpers.setStaticField(BillingHelper.class, "premium", true);
        // A successful purchase result finishes the screen and starts MainActivity again.
        shadowOf(screen).callOnActivityResult(BillingHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A screen built after the flag is set hides the ad area from the start.
        ClockSettings3D paid = Robolectric.buildActivity(ClockSettings3D.class, intent).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.ads).getVisibility());
    }
}
