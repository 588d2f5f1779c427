/*
 * Robolectric tests of the main screen. They cover the style pager, the per-widget choices its
 * buttons reach (time zone, language, widget switch, weather, upgrade, promotion code, help), the
 * screens those buttons open, and the app-wide crash handler. Most tests start MainActivity
 * through startMain, act through clicks and dialog list items, then check the widget's
 * WidgetDatabase row, shared preferences, toasts and the next intent recorded by the activity's
 * shadow. Started screens do not run by themselves: a test builds each one from its recorded
 * intent, and hands results back with receiveResult where the flow needs it.
 */
package com.tallerex.digitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.activity.ChooseWidgetActivity;
import com.tallerex.digitalclockwidget.activity.HelpActivity;
import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.activity.WeatherActivity;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class MainActivityTest extends TestSupport {
    private static TextView text(MainActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * frags holds the pager's fragments by position. getView is read after the page is selected,
     * when the fragment has a view.
     */
    private static View page(MainActivity activity, int position) {
        return ((Fragment) activity.frags.get(position)).getView();
    }

    @Test
    public void startShowsTheFirstOfThirtyFiveStylesFillsTheLabelsAndStoresThePlaceholderWidget() {
        MainActivity activity = startMain();

        // The order label is position plus one over the style count, so page 0 shows "1/35".
        assertEquals("1/35", text(activity, R.id.txt_order).getText().toString());
        assertEquals(app().getString(R.string.cannot_detect_your_current_location_click_here_to_setup),
                text(activity, R.id.txt_curr_loc).getText().toString());
        // With no widget placed, the time zone and language labels both show "Default".
        assertEquals("Default", text(activity, R.id.txt_timezone_desc).getText().toString());
        assertEquals("Default", text(activity, R.id.txt_lang_desc).getText().toString());
        // Starting the main screen stores a widget row under id 0 even when no widget is placed.
        assertNotNull(WidgetDatabase.getInstance(app()).getWidgetInfo(0));
    }

    @Test
    public void browsingUpdatesTheOrderRendersAnalogPreviewsAndMarksPremiumStyles() {
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_content);

        // Page 6 is an analog style whose preview is drawn off the main thread.
        pager.setCurrentItem(6);
        // The previews are cached under the layout id as a string, so the test waits until that
        // cache entry exists.
        await(() -> activity.getBitmapFromMemCache(String.valueOf(R.layout.widget_analog_material_water1)) != null);

        assertEquals("7/35", text(activity, R.id.txt_order).getText().toString());
        ImageView analog = (ImageView) page(activity, 6).findViewById(R.id.img_analog);
        assertTrue(analog.getDrawable() instanceof BitmapDrawable);
        // Page 6 is a premium style and shows the pro label. Page 0 is free and hides it.
        assertEquals(View.VISIBLE, page(activity, 6).findViewById(R.id.img_pro_label).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.time).getVisibility());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.img_pro_label).getVisibility());
    }

    @Test
    public void tappingAFreeStyleAppliesItAndAPremiumStyleChangesNothing() {
        int widgetId = placeWidget(R.layout.widget_rectangular_mirror);
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_content);

        // Page 1 is a free style. The idles let the pager settle and the tap's work finish before
        // the checks.
        pager.setCurrentItem(1);
        idleFor(100);
        click(page(activity, 1));
        idleFor(500);
        assertEquals(R.layout.widget_rectangular_blackcard,
                WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId).getClockInfo().getLayoutId());
        assertEquals(app().getString(R.string.applied_new_clock),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Applying a style also updates the placed widget, whose views now contain a time view.
        assertNotNull(shadowOf(android.appwidget.AppWidgetManager.getInstance(app())).getViewFor(widgetId).findViewById(R.id.time));

        // Page 5 is premium, so tapping it for an unpaid user leaves the blackcard layout stored.
        pager.setCurrentItem(5);
        idleFor(100);
        click(page(activity, 5));
        idleFor(500);
        assertEquals(R.layout.widget_rectangular_blackcard,
                WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId).getClockInfo().getLayoutId());
    }

    @Test
    public void pickingATimeZoneStoresAndShowsItAndDefaultClearsIt() {
        int widgetId = placeWidget(R.layout.widget_rectangular_mirror);
        MainActivity activity = startMain();

        click(activity.findViewById(R.id.btn_timezone));
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv);
        // The list has 40 entries, and entry 0 is the "Default" choice.
        assertEquals(40, list.getAdapter().getCount());
        assertEquals("Default", ((com.tallerex.digitalclockwidget.utils.TimeZoneEntry) list.getAdapter().getItem(0)).getTitle());
        // Entry 28 is Asia/Kolkata; the stored id, the footer text and the label must all follow
        // it.
        clickDialogItem(R.id.lv, 28);

        ClockSettings settings = WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId).getClockSettings();
        assertEquals("Asia/Kolkata", settings.getTimeZoneId());
        assertEquals("GMT+5:30,  Asia/Kolkata", text(activity, R.id.txt_timezone_desc).getText().toString());
        assertEquals(settings.getFooterText(), text(activity, R.id.txt_timezone_desc).getText().toString());
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        // The widget's time view must show the current HH:mm in the chosen zone, not in the device
        // zone.
        assertEquals(format.format(new java.util.Date()), ((TextView) shadowOf(android.appwidget.AppWidgetManager.getInstance(app()))
                .getViewFor(widgetId).findViewById(R.id.time)).getText().toString());

        click(activity.findViewById(R.id.btn_timezone));
        clickDialogItem(R.id.lv, 0);
        // Choosing Default stores an empty zone id rather than a zone name.
        assertEquals("", WidgetDatabase.getInstance(app()).getWidgetInfo(widgetId).getClockSettings().getTimeZoneId());
        assertEquals("Default", text(activity, R.id.txt_timezone_desc).getText().toString());
    }

    @Test
    public void pickingALanguageSavesItRestartsAndIsRestoredOnTheNextStart() {
        MainActivity activity = startMain();

        click(activity.findViewById(R.id.btn_lang));
        // Entry 1 is Italian. Picking it saves "it", finishes the screen and starts MainActivity
        // again.
        clickDialogItem(R.id.lv, 1);

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("it", PreferenceHelper.getString2(app(), "PREF_LANG", null));
        // The default locale is reset to English first, so the Italian seen after the restart can
        // only come from the saved preference.
        Locale.setDefault(Locale.ENGLISH);
        MainActivity restarted = startMain();
        assertEquals("Italiano", text(restarted, R.id.txt_lang_desc).getText().toString());
        assertEquals("it", Locale.getDefault().getLanguage());

        click(restarted.findViewById(R.id.btn_lang));
        // The language dialog's positive button opens the translator page instead of choosing a
        // language.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        Intent translate = shadowOf(restarted).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, translate.getAction());
        assertEquals(app().getString(R.string.translator_url), translate.getDataString());
    }

    @Test
    public void changeWidgetListsTheStoredWidgetsAndSelectsThePickedOne() {
        WidgetDatabase db = WidgetDatabase.getInstance(app());
        // Two widget rows, ids 7 and 8. Only widget 8 gets an analog style and a Tokyo footer.
        db.insertWidgetInfo(new WidgetInfo(7, 1L));
        WidgetInfo second = new WidgetInfo(8, 2L);
        second.setClockInfo(new com.tallerex.digitalclockwidget.model.ClockAnalogDate(
                ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_sporty)));
        db.insertWidgetInfo(second);
        ClockSettings tokyo = new ClockSettings();
        tokyo.setFooterText("GMT+9:00, Asia/Tokyo");
        db.updateWidgetSetting(tokyo, 8);

        MainActivity activity = startMain();
        // On start the screen selects widget 8: it shows that widget's footer, and its analog
        // style puts the pager on page 16.
        assertEquals("GMT+9:00, Asia/Tokyo", text(activity, R.id.txt_timezone_desc).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_change_widget).getVisibility());
        // With more than one widget stored, the main screen starts the chooser by itself, with no
        // click.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChooseWidgetActivity chooser = Robolectric.buildActivity(ChooseWidgetActivity.class, choose).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 widgets on your home screen", ((TextView) chooser.findViewById(R.id.sub_title)).getText().toString());
        // Row 0 is the analog widget, because its row view holds the analog clock view.
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.analog));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_content);
        assertEquals(16, pager.getCurrentItem());

        // Row 1 is the default-style widget. Picking it finishes the chooser with a result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(chooser.isFinishing());
        // Robolectric does not route results between separately built activities, so the chooser's
        // result is handed to the main screen by hand.
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The picked widget's default style moves the pager to page 0 and resets the footer to
        // "Default".
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Default", text(activity, R.id.txt_timezone_desc).getText().toString());

        ChooseWidgetActivity again = Robolectric.buildActivity(ChooseWidgetActivity.class, choose).setup().get();
        // The dismiss button closes the chooser without a result being checked.
        click(again.findViewById(R.id.btn_dismiss));
        assertTrue(again.isFinishing());
    }

    @Test
    public void forecastButtonOpensTheWeatherOfAWidgetWithACityElseShowsTheHint() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_weather_forecast));
        // With no city stored for widget 0, the forecast button shows the location hint as a toast
        // and starts nothing.
        assertEquals(app().getString(R.string.cannot_detect_your_current_location_click_here_to_setup), ShadowToast.getTextOfLatestToast());

        WeatherData weather = new WeatherData();
        // Any city id stored in widget 0's weather row is enough to enable the forecast screen.
        weather.setCityId("1001");
        WidgetDatabase.getInstance(app()).updateWeatherInfo(weather, 0);
        MainActivity withCity = startMain();
        click(withCity.findViewById(R.id.btn_weather_forecast));
        Intent intent = shadowOf(withCity).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        // The weather screen gets the widget id as a long extra, here 0.
        assertEquals(0L, intent.getLongExtra("extra", -1));
    }

    @Test
    public void upgradeAsksTheBillingStandInAndUnlocksNothing() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_upgrade));
        // The upgrade click reports no purchase, so the premium flag and the visible upgrade
        // button stay as they were.
        assertFalse(com.billing.inapp.premium.BillingHelper.isPremium(app()));
        assertFalse(activity.mIsPremium);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upgrade).getVisibility());
    }

    @Test
    public void aWrongPromotionCodeShowsTheSorryToast() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_promotion));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.redeem_textbox)).setText("wrong-code");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The check's toast is posted, so a short idle lets it appear.
        idleFor(10);
        assertEquals(app().getString(R.string.sorry_redeem_code_is_incorrect_please_try_it_again), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_PREMIUM_PROMOTION", false));
    }

    @Test
    public void helpLoadsTheGuideOfTheCurrentLanguage() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_help));
        Intent help = shadowOf(activity).getNextStartedActivity();
        HelpActivity english = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // With the English locale the help screen loads the base guide.
        assertEquals("file:///android_asset/guide.html",
                shadowOf((android.webkit.WebView) english.findViewById(R.id.webview)).getLastLoadedUrl());

        Locale.setDefault(Locale.ITALIAN);
        // The same intent gives the Italian guide once the default locale is Italian, so the guide
        // file is chosen from the locale when the screen is created.
        HelpActivity italian = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals("file:///android_asset/guide_it.html",
                shadowOf((android.webkit.WebView) italian.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webviewLoadsItsUrlExtraBehindTheLoadingDialog() {
        Intent intent = new Intent(app(), com.tallerex.digitalclockwidget.activity.WebviewActivity.class)
                .putExtra("extra", "file:///android_asset/guide_es.html");
        com.tallerex.digitalclockwidget.activity.WebviewActivity activity =
                Robolectric.buildActivity(com.tallerex.digitalclockwidget.activity.WebviewActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/guide_es.html", shadowOf(web).getLastLoadedUrl());
        // The loading dialog is the latest dialog shown while the page loads.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The page never loads under Robolectric, so the finish callback is called by hand; it
        // must close the loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/guide_es.html");
        assertFalse(loading.isShowing());
    }

    @Test
    public void anUpdatedAppShowsTheChangelogAndTheRateAndCommunityButtonsOpenTheirPages() {
        // The update flag makes the main screen show the change log once at start.
        PreferenceHelper.putBoolean2(app(), "PREF_UPDATE_APP", true);
        MainActivity activity = startMain();
        assertEquals(app().getString(R.string.change_log), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Showing the change log clears the flag, so it does not show again on the next start.
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_UPDATE_APP", true));

        click(activity.findViewById(R.id.btn_rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app().getString(R.string.market_details_id_com_tallerex_clockwidget), rate.getDataString());

        // The community button opens its page from a string resource, the same way the rate button
        // does.
        click(activity.findViewById(R.id.btn_google_plus));
        Intent community = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, community.getAction());
        assertEquals(app().getString(R.string.google_plus_url), community.getDataString());
    }

    @Test
    public void theSignatureCheckStoresWhetherTheCertificateMatches() {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // The installed package gets a single signature made of three bytes, which cannot match
        // the expected certificate.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        startMain();
        // The check runs in the background, so the test waits until the result preference has been
        // written.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app()).contains("PREF_CORRECT_SIGNATURE"));
        assertFalse(PreferenceHelper.getBoolean2(app(), "PREF_CORRECT_SIGNATURE", true));
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionOpensTheReportScreenWhoseMailCarriesIt() {
        // The handler ends the process after showing the screen; the test keeps the JVM alive.
        System.setSecurityManager(new SecurityManager() {
            // Permits every other permission check, including the reset to no security manager
            // below.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns any exit call into an exception, so the handler cannot stop the test JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            // Removes the security manager even if the handler throws, so later tests run without
            // it.
            System.setSecurityManager(null);
        }
        // The crash screen is started from the application context, so its intent is recorded on
        // the application's shadow.
        Intent shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.tallerex.digitalclockwidget.exception.ExceptionActivity screen = Robolectric.buildActivity(
                com.tallerex.digitalclockwidget.exception.ExceptionActivity.class, shown).setup().get();

        click(screen.findViewById(R.id.btn_report));
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail subject ends with the exception's simple class name, and the body carries its
        // toString text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Report - IllegalStateException"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom"));
        // Sending the report also closes the crash screen.
        assertTrue(screen.isFinishing());
    }
}
