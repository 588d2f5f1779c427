/*
 * Exercises the home-screen widget end to end under Robolectric. Widgets are placed through the
 * shadow AppWidgetManager, and the start-service intents that placement produces are run by hand.
 * MainService is then started directly with actions such as the one-minute update or a widget tap.
 * Tests change stored settings, weather or actions in WidgetDatabase, trigger a redraw, and read
 * back the result: the RemoteViews inflated into views, the click PendingIntents, scheduled
 * alarms, preferences or the activity a tap started. Analog styles are rendered with native
 * graphics so their bitmaps can be compared pixel by pixel.
 */
package com.tallerex.digitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.activity.WeatherActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.ActionType;
import com.tallerex.digitalclockwidget.model.AppAction;
import com.tallerex.digitalclockwidget.model.Clock3D;
import com.tallerex.digitalclockwidget.model.ClockAnalogDate;
import com.tallerex.digitalclockwidget.model.ClockHtc;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockRetangular;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.model.WrapperAction;
import com.tallerex.digitalclockwidget.service.AppChangedReceiver;
import com.tallerex.digitalclockwidget.service.GetDataIntentService;
import com.tallerex.digitalclockwidget.service.MainService;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;
import com.tallerex.digitalclockwidget.utils.TrackerDeviceAdminReceiver;
import com.tallerex.digitalclockwidget.widget.AnalogClockDateView;
import com.tallerex.digitalclockwidget.widget.AnalogClockDateViewStyle2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WidgetTest extends TestSupport {
    /**
     * Always goes through getInstance, because the base class clears the singleton after each
     * test.
     */
    private static WidgetDatabase db() {
        return WidgetDatabase.getInstance(app());
    }

    /** A widget placed on the home screen, stored by MainService as Android's update asks, then its data fetched. */
    private static int addWidget() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        // The first started service is MainService's update, which stores the widget and draws it.
        // The second is the data fetch; runNextService returns it without running it, since only
        // MainService intents are executed.
        runNextService();
        runNextService();
        return id;
    }

    /** The provider instance that Android's widget broadcasts reach. */
    private static android.appwidget.AppWidgetProvider provider(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app())).getAppWidgetProviderFor(widgetId);
    }

    private static View viewOf(int widgetId) {
        // Returns the last RemoteViews applied to this widget, inflated into a real view tree that
        // can be searched by id.
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
    }

    private static String text(int widgetId, int viewId) {
        return ((TextView) viewOf(widgetId).findViewById(viewId)).getText().toString();
    }

    private static void runService(String action) {
        // A new MainService is built for each call and given one start command, as Android would
        // do for an intent carrying this action.
        Robolectric.buildService(MainService.class, new Intent(app(), MainService.class).setAction(action)).create().startCommand(0, 1);
    }

    /**
     * Sends the same intent the widget's click PendingIntent carries: the action name in "extra"
     * and the widget id as a long in "extra2". It returns the activity the service started, or
     * null when it started none.
     */
    private static Intent tap(int widgetId, String actionName) {
        Intent intent = new Intent(app(), MainService.class).setAction("widget_action")
                .putExtra("extra", actionName).putExtra("extra2", (long) widgetId);
        Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The MainService intent of the widget's click PendingIntent with this request code. */
    private static Intent clickIntent(int requestCode) {
        // FLAG_NO_CREATE only finds an existing PendingIntent, so this returns the one the widget
        // registered under this request code. The tests expect id × 2 for the clock or analog
        // image and id × 2 + 1 for the weather icon; for widget 5 that is 10 and 11.
        android.app.PendingIntent pending = android.app.PendingIntent.getService(app(), requestCode,
                new Intent(app(), MainService.class).setAction("widget_action"), android.app.PendingIntent.FLAG_NO_CREATE);
        return shadowOf(pending).getSavedIntent();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Formats the current moment in the given zone, as a widget drawn in the same minute would
     * show it.
     */
    private static String now(String pattern, String zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    @Test
    public void addingAWidgetStoresItDrawsItFetchesDataAndTheMainScreenReloads() {
        PreferenceHelper.putString2(app(), "PREF_CITY_NAME", "Rome");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView label = (TextView) main.get().findViewById(R.id.txt_curr_loc);
        // MainActivity is set up before any widget is placed, so a row under id 0 is expected to
        // exist.
        await(() -> label.length() > 0);
        assertNotNull(db().getWidgetInfo(0));

        int id = placeWidget(R.layout.widget_rectangular_mirror);
        Intent update = runNextService();
        assertEquals("action_update_widget", update.getAction());
        // Once a real widget is stored, the id-0 row is gone and a row under the new id exists,
        // drawn with the default zone's 24-hour time.
        assertNull(db().getWidgetInfo(0));
        assertNotNull(db().getWidgetInfo(id));
        assertEquals(now("HH:mm", TimeZone.getDefault().getID()), text(id, R.id.time));
        assertEquals(GetDataIntentService.class.getName(), runNextService().getComponent().getClassName());

        WeatherData weather = db().getWeatherInfo(id);
        weather.setLocation("Cairo (EG)");
        db().updateWeatherInfo(weather, id);
        idleFor(10);
        // Cycling through pause, stop, restart and resume makes MainActivity reload from the
        // database, so the edited location appears in the label.
        main.pause().stop().restart().start().resume();
        await(() -> label.getText().toString().equals("Cairo (EG)"));
    }

    @Test
    public void deletingAWidgetRemovesItsRows() {
        int id = addWidget();
        assertNotNull(db().getAction("action_hour", id));

        // The provider's DELETED broadcast starts MainService with the delete action; running that
        // removes the widget's settings, weather and stored actions.
        provider(id).onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals("action_delete_widget", runNextService().getAction());

        assertNull(db().getWidgetInfo(id));
        assertNull(db().getWeatherInfo(id));
        assertNull(db().getAction("action_hour", id));
    }

    @Test
    public void theMinuteAlarmIsSetCancelledAndDrivesRefreshesAndTheScreenState() {
        int id = addWidget();
        // Adding a widget schedules a repeating alarm every 60 000 ms whose PendingIntent carries
        // the one-minute update action.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(60000, alarm.interval);
        assertEquals("action_update_widget_after_1min", shadowOf(alarm.operation).getSavedIntent().getAction());

        ClockSettings settings = db().getWidgetInfo(id).getClockSettings();
        settings.setTimeZoneId("Asia/Tokyo");
        db().updateWidgetSetting(settings, id);
        // The update redraws the widget in its own zone and records the time of its full refresh
        // in the default preferences.
        runService("action_update_widget_after_1min");
        assertEquals(now("HH:mm", "Asia/Tokyo"), text(id, R.id.time));
        long full = android.preference.PreferenceManager.getDefaultSharedPreferences(app())
                .getLong("PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
        assertTrue(full > 0);
        // With the timestamp moved 200 000 ms into the past, the next update is expected to leave
        // it that old, more than 100 000 ms behind now, so this run does not rewrite it.
        PreferenceHelper.putLong2(app(), "PREF_LASTEST_UPDATE_IMPORTANT_INFO", System.currentTimeMillis() - 200000);
        runService("action_update_widget_after_1min");
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app())
                .getLong("PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0) < System.currentTimeMillis() - 100000);

        // After screen off the alarm still repeats every minute at 59 s, but by 61 s (59 000 + 2
        // 000 ms) it has switched to 300 000 ms; screen on brings back 60 000 ms.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(59000);
        assertEquals(60000, alarms().peekNextScheduledAlarm().interval);
        idleFor(2000);
        assertEquals(300000, alarms().peekNextScheduledAlarm().interval);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(10);
        assertEquals(60000, alarms().peekNextScheduledAlarm().interval);

        // DISABLED, the broadcast Android sends when the provider's last widget is removed, is
        // expected to cancel every alarm.
        provider(id).onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRectangularWidgetShowsTheTimeRowsAndWeatherAsConfigured() {
        int id = addWidget();
        // The next-alarm text comes from system settings and the battery level from the sticky
        // battery broadcast: level 85 on scale 100 shows as 85%.
        Settings.System.putString(app().getContentResolver(), "next_alarm_formatted", "Mon 7:00");
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 85).putExtra("scale", 100));
        ClockSettings settings = new ClockSettings();
        settings.setTwentyFourHour(false);
        settings.setCelsius(true);
        settings.setTimeZoneId("Asia/Tokyo");
        settings.setShowMonth(false);
        db().updateWidgetSetting(settings, id);
        // The constructor's 14 and 17 are the current and maximum temperatures and 26 is the icon
        // code, as the Celsius, 3D and icon checks show.
        WeatherData weather = new WeatherData("Cloudy", 14, 17, 9, 26);
        weather.setLocation("Paris (Ile-de-France, FR)");
        // The condition field holds the city name here, and that is the text row text4 shows.
        weather.setCondition("Paris");
        db().updateWeatherInfo(weather, id);

        runService("action_update_widget_after_1min");

        // In 12-hour mode with the month off, the rows run text4 city, text5 date, text6 alarm,
        // text7 battery, with the AM/PM marker upper-cased in textpm.
        assertEquals(now("hh:mm", "Asia/Tokyo"), text(id, R.id.time));
        assertEquals(now("aa", "Asia/Tokyo").toUpperCase(), text(id, R.id.textpm));
        assertEquals("Paris", text(id, R.id.text4));
        assertEquals(now(app().getString(R.string.date_pattern), "Asia/Tokyo"), text(id, R.id.text5));
        assertEquals("Alarm Mon 7:00", text(id, R.id.text6));
        assertEquals("Battery 85%", text(id, R.id.text7));
        assertEquals("Cloudy", text(id, R.id.text1));
        assertEquals("14°C", text(id, R.id.text2));
        ImageView icon = (ImageView) viewOf(id).findViewById(R.id.img_weather);
        assertEquals(R.drawable.ic_we_26, shadowOf(icon.getDrawable()).getCreatedFromResId());

        settings.setTwentyFourHour(true);
        settings.setCelsius(false);
        settings.setShowAmPm(false);
        settings.setShowDate(false);
        db().updateWidgetSetting(settings, id);
        // The full-refresh timestamp is reset to 0 before each redraw that follows a settings
        // change.
        PreferenceHelper.putLong2(app(), "PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
        runService("action_update_widget_after_1min");
        assertEquals(now("HH:mm", "Asia/Tokyo"), text(id, R.id.time));
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.textpm).getVisibility());
        // With these settings the rows move up: the date is in text4, battery in text5, and text7
        // is hidden.
        assertEquals(now(app().getString(R.string.date_pattern), "Asia/Tokyo"), text(id, R.id.text4));
        assertEquals("Battery 85%", text(id, R.id.text5));
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.text7).getVisibility());
        // The same 14 °C shown in Fahrenheit: 57.2, drawn as 57°F.
        assertEquals("57°F", text(id, R.id.text2));

        assertTrue(viewOf(id).findViewById(R.id.time).hasOnClickListeners());
        // The clock's tap intent carries action_hour and the widget id as a long.
        Intent hour = clickIntent(id * 2);
        assertEquals("action_hour", hour.getStringExtra("extra"));
        assertEquals(id, hour.getLongExtra("extra2", -1));
        assertTrue(viewOf(id).findViewById(R.id.img_weather).hasOnClickListeners());
        assertEquals("action_weather", clickIntent(id * 2 + 1).getStringExtra("extra"));

        settings.setShowYear(false);
        db().updateWidgetSetting(settings, id);
        PreferenceHelper.putLong2(app(), "PREF_LASTEST_UPDATE_IMPORTANT_INFO", 0);
        runService("action_update_widget_after_1min");
        // Turning the year off is expected to hide the weather text rows text1 and text2.
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.text1).getVisibility());
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.text2).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyRectangularStyleShowsTheTimeAndFourRowsWithinTheDeclaredSize() throws Exception {
        XmlResourceParser xml = app().getResources().getXml(R.xml.widget_info);
        // Skips the document start to reach the first tag, whose minWidth and minHeight are read
        // as dimensions.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        TypedArray size = app().getResources().obtainAttributes(Xml.asAttributeSet(xml),
                new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
        int id = addWidget();
        PreferenceHelper.putString2(app(), "PREF_CALENDAR_EVENT", "12/17 09:00: Dentist");
        Settings.System.putString(app().getContentResolver(), "next_alarm_formatted", "Mon 7:00");
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 85).putExtra("scale", 100));
        db().updateWeatherInfo(new WeatherData("Cloudy", 14, 17, 9, 26), id);

        // Every layout whose field name starts with widget_rectangular_ is drawn in turn through
        // its style code. Measured at exactly minWidth with unbounded height, each must be no
        // taller than minHeight.
        for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
            if (!layout.getName().startsWith("widget_rectangular_")) {
                continue;
            }
            WidgetInfo info = db().getWidgetInfo(id);
            info.setClockInfo(new ClockRetangular(ClockInfo.getStyleCodeForLayout(layout.getInt(null))));
            db().updateWidgetInfo(info);
            runService("action_update_widget_after_1min");
            View widget = viewOf(id);
            assertEquals("Battery 85%", text(id, R.id.text7));
            widget.measure(View.MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(0, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(layout.getName() + " is " + widget.getMeasuredHeight() + " high",
                    widget.getMeasuredHeight() <= size.getDimensionPixelSize(1, 0));
        }
    }

    @Test
    public void a3DWidgetShowsItsTemperaturesInTheChosenUnit() {
        int id = addWidget();
        WidgetInfo info = db().getWidgetInfo(id);
        // The 3D style uses its own text ids: text_temp shows the current temperature, 14, and
        // text_temp_max the maximum, 17, both in Celsius here.
        info.setClockInfo(new Clock3D(ClockInfo.getStyleCodeForLayout(R.layout.widget_3d_style6)));
        db().updateWidgetInfo(info);
        ClockSettings settings = new ClockSettings();
        settings.setCelsius(true);
        db().updateWidgetSetting(settings, id);
        db().updateWeatherInfo(new WeatherData("Cloudy", 14, 17, 9, 26), id);
        runService("action_update_widget_after_1min");
        assertEquals("14°C", text(id, R.id.text_temp));
        assertEquals("17°C", text(id, R.id.text_temp_max));
    }

    @Test
    public void aClockStyleComesBackFromAParcelAsTheSameKindAndStyle() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_metal)).writeToParcel(parcel, 0);
        new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_bunny)).writeToParcel(parcel, 0);
        // The data position is rewound to 0 so the two styles are read back in the order they were
        // written, each restored by CREATOR to its subclass and layout.
        parcel.setDataPosition(0);
        ClockInfo analog = (ClockInfo) ClockInfo.CREATOR.createFromParcel(parcel);
        ClockInfo rectangular = (ClockInfo) ClockInfo.CREATOR.createFromParcel(parcel);
        assertEquals(ClockAnalogDate.class, analog.getClass());
        assertEquals(R.layout.widget_analog_metal, analog.getLayoutId());
        assertEquals(R.layout.widget_rectangular_bunny, rectangular.getLayoutId());
        parcel.recycle();
    }

    private static Bitmap draw(View view) {
        // Measures without bounds, lays out at the measured size and draws into an ARGB bitmap of
        // that size; a view measuring 0 on either side would make createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnalogClockRedrawsItsStyleAfterReleaseAndKeepsItsZoneOnceShown() {
        View layout = android.view.LayoutInflater.from(app()).inflate(R.layout.widget_analog_cute_blue, null);
        AnalogClockDateView clock = (AnalogClockDateView) layout.findViewById(R.id.analog);
        Bitmap styled = draw(clock);
        // After releaseDrawables, a new draw must give the same pixels as the first, so the
        // style's drawables are loaded again when needed.
        clock.releaseDrawables();
        assertTrue(styled.sameAs(draw(clock)));

        // The zone is set before the view is attached, and once attached the view's private time
        // field must still hold it.
        clock.setZone(TimeZone.getTimeZone("Etc/GMT-6"));
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(layout);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(clock.isAttachedToWindow());
        assertEquals("Etc/GMT-6", ((android.text.format.Time) org.robolectric.util.ReflectionHelpers.getField(clock, "time")).timezone);

        // A Style2 view built with no attributes must still measure and draw without throwing.
        draw(new AnalogClockDateViewStyle2(app(), null, 0));
    }

    /**
     * Writes the zone and the label switch, which is stored through setShowWeather, then redraws.
     * The analog widget's img holds a bitmap drawable, which is returned for pixel comparison.
     */
    private static Bitmap analogBitmap(int id, String zone, boolean labels) {
        ClockSettings settings = db().getWidgetInfo(id).getClockSettings();
        settings.setTimeZoneId(zone);
        settings.setShowWeather(labels);
        db().updateWidgetSetting(settings, id);
        runService("action_update_widget_after_1min");
        ImageView image = (ImageView) viewOf(id).findViewById(R.id.img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnalogWidgetIsRenderedInItsZoneWithItsDateLabelsWhenEnabled() {
        int id = addWidget();
        WidgetInfo info = db().getWidgetInfo(id);
        info.setClockInfo(new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_blue)));
        db().updateWidgetInfo(info);

        // The rendered image is 200 pixels wide. Moving the zone six hours or turning labels off
        // changes the pixels, while redrawing with the first settings gives the same bitmap.
        Bitmap here = analogBitmap(id, "Etc/GMT+0", true);
        assertEquals(200, here.getWidth());
        assertFalse(here.sameAs(analogBitmap(id, "Etc/GMT-6", true)));
        assertFalse(here.sameAs(analogBitmap(id, "Etc/GMT+0", false)));
        assertTrue(here.sameAs(analogBitmap(id, "Etc/GMT+0", true)));

        assertTrue(viewOf(id).findViewById(R.id.img).hasOnClickListeners());
        // Analog widgets bind their image tap at request code id × 2 to action_analog.
        assertEquals("action_analog", clickIntent(id * 2).getStringExtra("extra"));
        assertEquals(id, clickIntent(id * 2).getLongExtra("extra2", -1));
    }

    @Test
    public void tappingTheWidgetRunsTheStoredAction() {
        int id = addWidget();
        // OPEN_CLOCK_SETTING opens MainActivity with the widget id as an int extra, unlike the
        // long id the tap intent carries.
        db().updateAction(new WrapperAction("action_hour", ActionType.OPEN_CLOCK_SETTING.getCode()), "action_hour", id);
        Intent settings = tap(id, "action_hour");
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(id, settings.getIntExtra("extra", -1));

        db().updateAction(new WrapperAction("action_hour", ActionType.DATE_SETTINGS.getCode()), "action_hour", id);
        assertEquals("android.settings.DATE_SETTINGS", tap(id, "action_hour").getAction());

        // The package is registered with a MAIN/LAUNCHER filter so the CUSTOM_APP action can
        // resolve a launch intent for it.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(notes, launcher);
        db().updateAction(new AppAction("action_hour", ActionType.CUSTOM_APP.getCode(),
                "{\"package_name\":\"com.example.notes\",\"label_name\":\"Notes\"}"), "action_hour", id);
        assertEquals("com.example.notes", tap(id, "action_hour").getComponent().getPackageName());
        // A CUSTOM_APP value holding a bare package name instead of the JSON form is expected to
        // start nothing.
        db().updateAction(new AppAction("action_hour", ActionType.CUSTOM_APP.getCode(), "com.example.notes"), "action_hour", id);
        assertNull(tap(id, "action_hour"));

        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // SCREENOFF only locks the device once the app's device-admin receiver is active; before
        // that the keyguard stays unlocked.
        db().updateAction(new WrapperAction("action_hour", ActionType.SCREENOFF.getCode()), "action_hour", id);
        tap(id, "action_hour");
        assertFalse(keyguard.isKeyguardLocked());
        shadowOf((DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app(), TrackerDeviceAdminReceiver.class));
        tap(id, "action_hour");
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void tappingTheWeatherIconOpensTheForecastOrSaysThereIsNoCity() {
        int id = addWidget();
        // Before any weather is stored, the weather tap starts nothing and shows the
        // configure-location toast.
        assertNull(tap(id, "action_weather"));
        assertEquals(app().getString(R.string.cannot_recoginize_your_current_location_please_configure_it_in_setting),
                ShadowToast.getTextOfLatestToast());

        db().updateWeatherInfo(new WeatherData("Sunny", 20, 25, 12, 32), id);
        // Once weather is stored, the same tap opens WeatherActivity with the widget id as a long
        // extra.
        Intent forecast = tap(id, "action_weather");
        assertEquals(WeatherActivity.class.getName(), forecast.getComponent().getClassName());
        assertEquals(id, forecast.getLongExtra("extra", -1));
    }

    @Test
    public void anUpdateOfThisAppRedrawsTheWidgetsAndFlagsIt() {
        int id = placeWidget(R.layout.widget_rectangular_mirror);
        db().insertWidgetInfo(new WidgetInfo(id, 1L));

        // A replaced package other than this app is expected to leave the widget undrawn by the
        // receiver, its time text still "10:08", and PREF_UPDATE_APP false.
        new AppChangedReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertEquals("10:08", text(id, R.id.time));
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_UPDATE_APP", false));

        int bare = placeWidget(R.layout.widget_layout);
        WidgetInfo plain = new WidgetInfo(bare, 1L);
        plain.setClockInfo(new ClockHtc(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_noel)));
        db().insertWidgetInfo(plain);
        // When this app's own package is replaced, every stored widget is redrawn with the current
        // time, including one placed with widget_layout but stored with a ClockHtc style, and the
        // update flag is set.
        new AppChangedReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName())));
        assertNotNull(viewOf(bare).findViewById(R.id.time));
        assertNotEquals("10:08", text(id, R.id.time));
        assertEquals(now("HH:mm", TimeZone.getDefault().getID()), text(id, R.id.time));
        assertTrue(PreferenceHelper.getBoolean2(app(), "PREF_UPDATE_APP", false));
    }
}
