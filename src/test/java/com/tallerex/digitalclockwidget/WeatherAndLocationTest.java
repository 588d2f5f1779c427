/*
 * Drives the location, weather and calendar flows end to end under Robolectric. Each test starts
 * the app's activities or services, then feeds them something: a simulated network-provider fix,
 * typed text, rows written straight into WidgetDatabase, or a calendar provider registered by the
 * test. It then pumps the main looper and drains the AsyncTask pool through the base-class
 * helpers. Finally it checks what reached the database, the preferences, the activity result or
 * the widget's drawn views. The base class resets the database singleton, the premium flag and the
 * default locale after each test, so no test depends on another's leftovers.
 */
package com.tallerex.digitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.survivingwithandroid.weather.lib.model.City;
import com.tallerex.digitalclockwidget.activity.LocationActivity;
import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.activity.WeatherActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.service.GetDataIntentService;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeatherAndLocationTest extends TestSupport {
    /**
     * Taps the location button and takes the intent MainActivity started for a result, so
     * LocationActivity is built with exactly the extras the app passes; the 10 ms idle lets work
     * the activity posts during start-up run before the test reads its views.
     */
    private static LocationActivity openLocation(MainActivity main) {
        click(main.findViewById(R.id.btn_loc));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        idleFor(10);
        return activity;
    }

    /** A fix from the platform's network provider, which the location stand-in listens to. */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The shadow location manager hands the fix to listeners already registered with it, which
        // is why every test sends a fix only after the listening screen has been set up.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Saving a city name first gives the main screen a location to show; the first-start test
     * skips this helper to begin with no city at all.
     */
    private static MainActivity startMainWithSavedCity() {
        PreferenceHelper.putString2(app(), "PREF_CITY_NAME", "Rome");
        return startMain();
    }

    /**
     * A fix near Paris is turned into a "city (region, country)" label, the city id is written to
     * preferences, and tapping the label finishes the screen with RESULT_OK after storing zone,
     * footer and weather for the widget placed beforehand.
     */
    @Test
    public void aFixShowsTheNearestCityAndTappingItStoresItForTheWidget() {
        int widgetId = placeWidget(R.layout.widget_rectangular_mirror);
        MainActivity main = startMainWithSavedCity();
        LocationActivity activity = openLocation(main);
        TextView known = (TextView) activity.findViewById(R.id.txt_known_location);

        fix(48.80, 2.40);
        await(() -> known.getVisibility() == View.VISIBLE);
        assertEquals("Paris (Ile-de-France, FR)", known.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text1).getVisibility());
        // The city id is written by background work, so the pool is drained before PREF_CITY_ID is
        // read.
        awaitBackground();
        assertEquals("1001", PreferenceHelper.getString2(app(), "PREF_CITY_ID", null));

        click(known);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WidgetInfo stored = WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId);
        assertEquals("Europe/Paris", stored.getClockSettings().getTimeZoneId());
        // Only the ending of the footer is checked: the zone id appended after a comma and two
        // spaces.
        assertTrue(stored.getClockSettings().getFooterText().endsWith(",  Europe/Paris"));
        assertEquals("1001", stored.getWeather().getCityId());
        assertEquals("Paris", stored.getWeather().getCondition());
        assertEquals(14, stored.getWeather().getTemperature());
        assertEquals(5, stored.getWeather().getForecasts().size());

        // Robolectric does not route activity results by itself, so LocationActivity's result
        // intent is handed back to MainActivity by hand.
        shadowOf(main).receiveResult(new Intent(main, LocationActivity.class), Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Paris (Ile-de-France, FR)", ((TextView) main.findViewById(R.id.txt_curr_loc)).getText().toString());
        View widget = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
        assertEquals("Cloudy", ((TextView) widget.findViewById(R.id.text1)).getText().toString());
        // The stored temperature 14 is in Celsius and the widget shows Fahrenheit by default: 14 ×
        // 9 / 5 + 32 = 57.2, drawn as 57°F.
        assertEquals("57°F", ((TextView) widget.findViewById(R.id.text2)).getText().toString());
    }

    /**
     * With no fix, the screen first shows the detecting text; advancing the looper 10 000 ms lets
     * the detection give up. Tapping the empty known-location row then only raises a toast and
     * leaves the screen open.
     */
    @Test
    public void withoutAFixTheErrorShowsAndTappingTheMissingCityOnlyShowsTheHint() {
        LocationActivity activity = openLocation(startMainWithSavedCity());
        TextView error = (TextView) activity.findViewById(R.id.txt_error);
        assertEquals(app().getString(R.string.detecting_your_location), error.getText().toString());

        idleFor(10000);
        assertEquals(app().getString(R.string.cannot_detect_loc), error.getText().toString());
        click(activity.findViewById(R.id.txt_known_location));
        assertEquals(app().getString(R.string.cannot_detect_your_current_location_click_here_to_setup), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void typingListsMatchingCitiesAndOkStoresThePickedOne() {
        int widgetId = placeWidget(R.layout.widget_rectangular_mirror);
        LocationActivity activity = openLocation(startMainWithSavedCity());
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.tv_location);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);

        // Empty text and a query with no match both leave the field without an adapter; each
        // setText is followed by 600 ms so a delayed search has time to fire.
        field.setText("");
        idleFor(600);
        field.setText("atlantis");
        idleFor(600);
        awaitBackground();
        assertNull(field.getAdapter());

        // The search is delayed: 400 ms after typing there is still no adapter, and after 200 ms
        // more (600 ms in total) the lookup runs and the adapter appears.
        field.setText("spring");
        idleFor(400);
        assertNull(field.getAdapter());
        idleFor(200);
        await(() -> field.getAdapter() != null);
        assertEquals(2, field.getAdapter().getCount());
        // Item 1 is the second of the two matches; formatCityName puts region and country in
        // parentheses after the name.
        assertEquals("Springfield (Missouri, US)", PrefsHelper.formatCityName((City) field.getAdapter().getItem(1)));

        // What a tap on the second suggestion calls.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Picking a suggestion stores its city id through background work, hence the drain before
        // reading.
        awaitBackground();
        assertEquals("1005", PreferenceHelper.getString2(app(), "PREF_CITY_ID", null));

        click(activity.findViewById(R.id.btn_ok));
        // OK returns the formatted name under "extra" and writes the picked city's zone and id
        // into the placed widget's row.
        assertEquals("Springfield (Missouri, US)", shadowOf(activity).getResultIntent().getStringExtra("extra"));
        WidgetInfo stored = WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId);
        assertEquals("America/Chicago", stored.getClockSettings().getTimeZoneId());
        assertEquals("1005", stored.getWeather().getCityId());
    }

    @Test
    public void theFirstStartFindsTheCityAndItsWeatherForTheWidget() {
        // No city is saved and no widget is placed; the main screen waits for a fix and stores the
        // result under widget id 0, the row that exists before any widget does.
        MainActivity main = startMain();
        // The 10 ms idle lets the activity finish its start-up work before the fix is simulated.
        idleFor(10);
        fix(35.6, 139.7);
        TextView label = (TextView) main.findViewById(R.id.txt_curr_loc);
        await(() -> label.getText().toString().equals("Tokyo (JP)"));
        awaitBackground();
        WeatherData weather = WidgetDatabase.getInstance(app()).getWeatherInfo(0);
        assertEquals("1006", weather.getCityId());
        assertEquals("Tokyo (JP)", weather.getLocation());
        assertEquals(32, weather.getIconCode());
        assertEquals(5, weather.getForecasts().size());
        // Only the bare city name is saved in PREF_CITY_NAME, without the country part shown in
        // the label.
        assertEquals("Tokyo", PreferenceHelper.getString2(app(), "PREF_CITY_NAME", null));
    }

    /**
     * Data for widget 3 is written straight to the database: a one-day forecast of 15, 10 and 20
     * °C plus settings with Celsius off. The screen, opened with the id as a long extra, converts
     * each value: 15 → 59°F, 10 → 50°F, 20 → 68°F.
     */
    @Test
    public void theWeatherScreenShowsTheWidgetsLocationAndForecastInItsUnit() {
        WidgetDatabase db = WidgetDatabase.getInstance(app());
        db.insertWidgetInfo(new WidgetInfo(3, 1L));
        WeatherData weather = new WeatherData();
        weather.setLocation("Cairo (EG)");
        com.survivingwithandroid.weather.lib.model.DayForecast day = new com.survivingwithandroid.weather.lib.model.DayForecast();
        day.day = "Mon";
        day.weather.currentCondition.setCondition("Sunny");
        day.weather.currentCondition.setIcon("32");
        day.forecastTemp.day = 15;
        day.forecastTemp.min = 10;
        day.forecastTemp.max = 20;
        weather.setForecasts(java.util.Collections.singletonList(day));
        db.updateWeatherInfo(weather, 3);
        // A fresh ClockSettings with only the unit changed replaces the widget's stored settings.
        com.tallerex.digitalclockwidget.model.ClockSettings settings = new com.tallerex.digitalclockwidget.model.ClockSettings();
        settings.setCelsius(false);
        db.updateWidgetSetting(settings, 3);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app(), WeatherActivity.class).putExtra("extra", 3L)).setup().get();
        assertEquals("Cairo (EG)", ((TextView) activity.findViewById(R.id.txt_location)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.lv);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mon", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
        assertEquals("Sunny", ((TextView) row.findViewById(R.id.txt2)).getText().toString());
        assertEquals("59°F", ((TextView) row.findViewById(R.id.txt3)).getText().toString());
        assertEquals("50°F", ((TextView) row.findViewById(R.id.txt4)).getText().toString());
        assertEquals("68°F", ((TextView) row.findViewById(R.id.txt5)).getText().toString());
        // The forecast's icon string "32" selects drawable ic_we_32.
        assertEquals(R.drawable.ic_we_32, shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId());
    }

    /** The device's calendar: two upcoming instances, the later-created one beginning first. */
    public static class Calendar extends ContentProvider {
        /**
         * In-memory database created in onCreate; every query on this provider is answered from
         * its single table.
         */
        private SQLiteDatabase instances;

        @Override
        public boolean onCreate() {
            // Passing null to SQLiteDatabase.create opens an in-memory database that lasts only as
            // long as this provider.
            instances = SQLiteDatabase.create(null);
            instances.execSQL("create table instances (event_id integer, begin integer, title text, end integer)");
            // Event 2 is inserted after event 1 but has the smaller begin value, so finding the
            // next event must order by begin rather than trust insertion order.
            instances.execSQL("insert into instances values (?, ?, ?, ?)", new Object[]{1L, 1700010800000L, "Dentist", 1700014400000L});
            instances.execSQL("insert into instances values (?, ?, ?, ?)", new Object[]{2L, 1700003600000L, "Call mom", 1700007200000L});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored and projection, selection and sort are passed straight through,
            // so a query naming columns other than event_id, begin, title or end fails.
            return instances.query("instances", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theDataServiceStoresTheNextEventAndRefreshesEachWidgetsWeather() {
        // Registers the Calendar provider under the calendar authority so the service's calendar
        // queries reach it.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        WidgetDatabase db = WidgetDatabase.getInstance(app());
        db.insertWidgetInfo(new WidgetInfo(4, 1L));
        db.insertWidgetInfo(new WidgetInfo(5, 1L));
        WeatherData weather = new WeatherData();
        weather.setCityId("1002");
        weather.setCity("Snow");
        db.updateWeatherInfo(weather, 4);

        // handleIntent runs the service's work on this thread, so everything below can be checked
        // right away.
        Robolectric.buildIntentService(GetDataIntentService.class, new Intent(app(), GetDataIntentService.class)).create().handleIntent();

        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd HH:mm");
        // The earliest-beginning event, "Call mom", is stored as "MM/dd HH:mm: title", formatted
        // here in the test JVM's default zone.
        assertEquals(format.format(1700003600000L) + ": Call mom", PrefsHelper.getCalendarEvent(app()));
        WeatherData refreshed = db.getWeatherInfo(4);
        assertEquals("Drizzle", refreshed.getCity());
        assertEquals(11, refreshed.getTemperature());
        assertEquals(9, refreshed.getIconCode());
        assertEquals(5, refreshed.getForecasts().size());
        // Widget 5 has no stored city id, so its temperature stays 0 while widget 4, which has
        // one, is refreshed.
        assertEquals(0, db.getWeatherInfo(5).getTemperature());
    }
}
