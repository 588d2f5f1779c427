/*
 * Shows every clock style as a page in a ViewPager and applies the chosen style to the selected
 * home-screen widget, held in mWidgetInfo. It also routes to the location, time zone, language,
 * per-style settings, weather and purchase screens. onCreate builds the pages and the
 * layout-to-page map mMap, then loads widget records in the background, reconciling the database
 * with the ids AppWidgetManager reports. The load callback then picks mWidgetInfo and fills the
 * location and time-zone labels. Clock taps are debounced through mHandler and write the new style
 * to the database. A broadcast receiver sets mIsHavingChange so that onStart reloads the widget
 * list.
 */
package com.tallerex.digitalclockwidget.activity;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.inapp.premium.BillingHelper;
import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.fragment.ClockFragment;
import com.tallerex.digitalclockwidget.model.Clock3D;
import com.tallerex.digitalclockwidget.model.ClockAnalogDate;
import com.tallerex.digitalclockwidget.model.ClockAnalogWithoutDate;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockRetangular;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.ActivityTracker;
import com.tallerex.digitalclockwidget.utils.ContextAsyncTask;
import com.tallerex.digitalclockwidget.utils.LocaleUtils;
import com.tallerex.digitalclockwidget.utils.OptionsDialog;
import com.tallerex.digitalclockwidget.utils.PreferenceHelper;
import com.tallerex.digitalclockwidget.utils.ResultCallback;
import com.tallerex.digitalclockwidget.utils.SimpleTaskCallback;
import com.tallerex.digitalclockwidget.utils.TimeZoneEntry;
import com.tallerex.digitalclockwidget.utils.TimeZoneHelper;
import com.tallerex.digitalclockwidget.utils.WeatherLocationFinder;
import com.tallerex.digitalclockwidget.widget.Widget;
import com.survivingwithandroid.weather.lib.model.City;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Main screen: pages through every clock style and applies, configures and localises the clock of
 * the selected home-screen widget. Keeps the selected widget in mWidgetInfo and the widget list
 * in widgets.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell returning screens apart;
     * BillingHelper.PURCHASE_REQUEST_CODE is handled alongside them.
     */
    public static final int CLOCK_SETTING_ACTIVITY = 2;
    public static final int CHOOSE_WIDGET_ACTIVITY = 3;
    public static final int LOCATION_ACTIVITY = 1;


    WidgetDatabase mDbHelper;
    BillingHelper mBilling;
    /**
     * Maps a clock layout id to its page index in mPager; initFragment fills it, and
     * onWidgetSelected and updateCurrentPosition read it to show a widget's current style.
     */
    private HashMap mMap = new HashMap();
    public List frags;
    /**
     * One ClockInfo per pager page in page order, so infos[mPager.getCurrentItem()] is the style
     * on screen.
     */
    ClockInfo[] infos;
    /**
     * Bitmap cache keyed by string, measured in KiB by initLruCache; it is null until onCreate
     * reaches its last step.
     */
    public LruCache mMemoryCache;
    ViewPager mPager;
    /**
     * Time zone entries for the chooser with a "Default" entry at index 0; filled only after a
     * widget load completes, via initTimeZone.
     */
    List zones;
    TextView mTxtOrder;
    TextView mTextLoc;
    TextView mTxtTimeZoneDesc;
    ProgressDialog mProgressDialog;
    TextView mTxtHelp;
    /**
     * Widget currently being edited; most click handlers dereference it, so it is expected to be
     * set by the load callback or the placeholder in onCreate.
     */
    WidgetInfo mWidgetInfo;
    /**
     * Used only to debounce clock taps in onClick.
     */
    private Handler mHandler = new Handler();
    /**
     * Widget records from the last load; the chooser's result is an index into this list.
     */
    List widgets;
    /**
     * Layout id mapped to 1 for premium styles; SparseIntArray.get returns 0 for absent keys, so
     * any unlisted layout counts as free.
     */
    public SparseIntArray mPremiumList = new SparseIntArray();
    private MyReceiver mReceiver;
    /**
     * Set by MyReceiver when a widget change is broadcast and cleared in onStart after reloading.
     */
    boolean mIsHavingChange = false;
    public boolean mIsPremium = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location screen returns the display name, and the record is reread from the database
        // before update so the widget is refreshed from the stored copy.
        if (requestCode == LOCATION_ACTIVITY && resultCode == RESULT_OK) {
            String location = data.getStringExtra(getString(R.string.extra));
            mTextLoc.setText(location);
            mWidgetInfo = mDbHelper.getWidgetInfo(mWidgetInfo.getWidgetId());
            mWidgetInfo.update(this);
            setTimeZoneAccordingSetting();
        } else if (requestCode == CHOOSE_WIDGET_ACTIVITY && resultCode == RESULT_OK) {
            // The chooser returns an index into widgets, defaulting to 0 when the extra is
            // missing.
            int index = data.getIntExtra(getString(R.string.extra), 0);
            onWidgetSelected((WidgetInfo) widgets.get(index));
        } else if (requestCode == BillingHelper.PURCHASE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Restarting re-runs onCreate, which rereads the premium state and hides the upgrade
            // rows.
            restartActivity();
        } else if (requestCode == CLOCK_SETTING_ACTIVITY && mWidgetInfo != null) {
            // Unlike the other branches this ignores resultCode, so the record is reread even
            // after a cancelled settings screen.
            mWidgetInfo = mDbHelper.getWidgetInfo(mWidgetInfo.getWidgetId());
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.btn_loc) {
            startActivityForResult(new Intent(this, LocationActivity.class).putExtra(getString(R.string.extra), mWidgetInfo), LOCATION_ACTIVITY);
        } else if (view.getId() == R.id.btn_clock_setting_3d) {
            // Which settings screen opens depends on the subclass of the page on screen; a
            // ClockRetangular page starts nothing.
            int index = mPager.getCurrentItem();
            if (infos[index] instanceof Clock3D) {
                startClockSettingActivity(ClockSettings3D.class);
            } else if (infos[index] instanceof ClockAnalogDate) {
                startClockSettingActivity(ClockSettingsAnalog.class);
            } else if (infos[index] instanceof ClockAnalogWithoutDate) {
                startClockSettingActivity(ClockSettingAnalogHideDateActivity.class);
            }
        } else if (view.getId() == R.id.btn_weather_forecast) {
            weatherForecastClicked();
        } else if (view.getId() == R.id.btn_timezone) {
            showTimeZone();
        } else if (view.getId() == R.id.btn_change_widget) {
            startChooseWidgetActivity();
        } else if (view.getId() == R.id.btn_lang) {
            // A new language only takes effect through the restart, because onCreate applies it
            // with LocaleUtils.restoreLanguage before inflating views.
            new OptionsDialog(this).showLanguageChooser(new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    restartActivity();
                }
            });
        } else if (view.getId() == R.id.btn_upgrade) {
            mBilling.purchase(this);
        } else if (view.getId() == R.id.btn_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (view.getId() == R.id.btn_google_plus) {
            openGooglePlusCommunitity();
        } else if (view.getId() == R.id.btn_promotion) {
            // The redeem dialog reports a Boolean; on success the restart makes onCreate and
            // onStart pick up the premium state.
            new OptionsDialog(this).showRedeemDialog(this, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    boolean result = (Boolean) object;
                    if (result) {
                        Toast.makeText(getApplicationContext(), R.string.congratulation_you_have_now_fully_unlocked_the_premium_version, Toast.LENGTH_LONG).show();
                        restartActivity();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.sorry_redeem_code_is_incorrect_please_try_it_again, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (view.getId() == R.id.btn_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.market_details_id_com_tallerex_clockwidget)));
            startActivity(intent);
        } else {
            // Every other clicked view is treated as a clock page whose tag is its ClockInfo.
            // Cancelling pending work and delaying 400 ms means that of several taps within 400 ms
            // only the last is applied.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClockInfo info = (ClockInfo) view.getTag();
                    // Free layouts read 0 from mPremiumList: widget_analog_sporty is unlisted, so
                    // it applies for anyone, while widget_analog_alien reads 1 and is ignored
                    // unless mIsPremium is set.
                    if (mIsPremium || mPremiumList.get(info.getLayoutId()) == 0) {
                        mWidgetInfo.setClockInfo(info);
                        mWidgetInfo.update(MainActivity.this);
                        // The style is set, pushed to the widget, then persisted, so the database
                        // matches what the home screen shows.
                        mDbHelper.updateWidgetInfo(mWidgetInfo);
                        // Show a custom toast confirming the new clock
                        String text = getString(R.string.applied_new_clock);
                        View layout = getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                        ((TextView) layout.findViewById(R.id.text)).setText(text);
                        Toast toast = new Toast(MainActivity.this);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }, 400);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the stored language is in effect when
        // the layout is inflated.
        LocaleUtils.restoreLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPager = (ViewPager) findViewById(R.id.main_content);
        findViewById(R.id.btn_loc).setOnClickListener(this);
        findViewById(R.id.btn_timezone).setOnClickListener(this);
        findViewById(R.id.btn_lang).setOnClickListener(this);
        findViewById(R.id.btn_upgrade).setOnClickListener(this);
        findViewById(R.id.btn_google_plus).setOnClickListener(this);
        findViewById(R.id.btn_promotion).setOnClickListener(this);
        findViewById(R.id.main_content_parent).setOnClickListener(this);

        mTxtOrder = (TextView) findViewById(R.id.txt_order);
        mTextLoc = (TextView) findViewById(R.id.txt_curr_loc);
        mTxtTimeZoneDesc = (TextView) findViewById(R.id.txt_timezone_desc);
        mTxtHelp = (TextView) findViewById(R.id.help_desc);
        findViewById(R.id.btn_clock_setting_3d).setOnClickListener(this);
        findViewById(R.id.btn_weather_forecast).setOnClickListener(this);
        findViewById(R.id.btn_change_widget).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        mDbHelper = WidgetDatabase.getInstance(this);
        mProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

        // -1 means the launch named no widget; loadAvailableWidgets treats it as "choose one".
        int widgetId = getIntent().getIntExtra(getString(R.string.extra), -1);

        // If starting the load throws, a placeholder record with id 0 keeps mWidgetInfo non-null
        // for the click handlers.
        try {
            loadAvailableWidgets(widgetId);
        } catch (Exception e) {
            long dummyId = 0;
            mWidgetInfo = new WidgetInfo(dummyId, System.currentTimeMillis());
        }
        registerReceiver();

        try {
            // Builds the pages and fills mMap, which onWidgetSelected in the load callback relies
            // on to find a page.
            initFragment();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        checkSignature();
        hideBtnPremiumIfPurcharsed();
        // mBilling must exist before onStart, which calls connect on it.
        mBilling = new BillingHelper(this);
        initPremiumList();
        TextView txtLang = (TextView) findViewById(R.id.txt_lang_desc);
        String lang = LocaleUtils.getLanguageText(this);
        txtLang.setText(lang);

        // The rate button shows only once PREF_OLD_VERSION is set; a pending version change shows
        // the change log once, clears PREF_UPDATE_APP and sets PREF_OLD_VERSION so later launches
        // keep the button.
        boolean isRated = PreferenceHelper.getBoolean2(this, "PREF_OLD_VERSION", false);
        boolean isVersionChange = PreferenceHelper.getBoolean2(this, "PREF_UPDATE_APP", false);
        if (isVersionChange) {
            OptionsDialog.showChangeLog(this);
            PreferenceHelper.putBoolean2(this, "PREF_UPDATE_APP", false);
            PreferenceHelper.putBoolean2(this, "PREF_OLD_VERSION", true);
            isRated = true;
        }

        if (isRated) {
            findViewById(R.id.btn_rate).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_rate).setOnClickListener(this);
            findViewById(R.id.line_rate).setVisibility(View.VISIBLE);
        }

        // The bitmap cache methods dereference mMemoryCache, so they need this step to have run.
        initLruCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; the null check covers a receiver that was never
        // created.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.trackActivity(this);
        mBilling.connect();

        // Reloads only when a widget change was broadcast since the last load; the no-argument
        // load passes -1, so no specific widget is requested.
        if (mIsHavingChange) {
            loadAvailableWidgets();
            mIsHavingChange = false;
        }

        // Re-read on every start so a purchase made elsewhere unlocks premium styles without
        // relaunching.
        mIsPremium = BillingHelper.isPremium(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBilling.disconnect();
    }

    // Stores whether the MD5 of the app's signing certificate matches the expected one
    void checkSignature() {
        // Hashes the first signing certificate with MD5 in the background and stores whether it
        // matches in PREF_CORRECT_SIGNATURE; any exception leaves the stored flag untouched.
        new ContextAsyncTask<Void, Void, Void>(this) {
            @Override
            protected Void doInBackground(Void... params) {
                Context context = getApplicationContext();
                try {
                    Signature[] sigs = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                    Signature signature = sigs[0];
                    String md5sig = "";
                    byte[] sigBytes = signature.toByteArray();
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(sigBytes);
                    byte[] md5Digest = md.digest();
                    // Builds colon-separated two-digit hex pairs: the byte -1 masks to 255 and
                    // becomes "ff", and 0x0A becomes "a", padded to "0a".
                    for (int i = 0; i < md5Digest.length; i++) {
                        if (i != 0) {
                            md5sig += ":";
                        }
                        String appendString = Integer.toHexString(md5Digest[i] & 0xFF);
                        if (appendString.length() == 1) {
                            md5sig += "0";
                        }
                        md5sig += appendString;
                    }

                    // The comparison ignores case, so lower-case hex from toHexString can match an
                    // upper-case constant.
                    if (!TextUtils.isEmpty(md5sig)) {
                        boolean isValid = md5sig.equalsIgnoreCase("1F:47:FF:51:CB:BF:63:98:C0:1D:A3:C4:72:F7:A9:87");
                        PreferenceHelper.putBoolean2(context, "PREF_CORRECT_SIGNATURE", isValid);
                    }

                    return null;
                } catch (Exception e) {
                    return null;
                }

            }
        }.execute();
    }

    void initFragment() throws InstantiationException, IllegalAccessException {
        // The array order is the page order: index i here becomes page i, its extra value and its
        // entry in mMap. The array has 35 entries.
        infos = new ClockInfo[]{
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_mirror)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_blackcard)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_noel)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_circle_center_point)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_whitecard)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_material)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_water1)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_water2)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_water3)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_water4)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_simple1)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_simple2)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_material_pink)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_bunny)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_frosty)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_mirror_3d)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_sporty)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_alien)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_light)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_light_style2)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_metal)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_butterfly_day)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_butterfly_night)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_green)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_blue)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_purple)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_red)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_yellow)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_pink)),
                new ClockAnalogDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_cute_orange)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_zapo_pink)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_zapo_orange)),
                new ClockRetangular(ClockInfo.getStyleCodeForLayout(R.layout.widget_rectangular_zapo_green)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_neon_green)),
                new ClockAnalogWithoutDate(ClockInfo.getStyleCodeForLayout(R.layout.widget_analog_neon_yellow)),
        };

        frags = new ArrayList();
        int len = infos.length;
        for (int i = 0; i < len; i++) {
            ClockInfo info = infos[i];
            // Records each layout's page index so a stored widget style can be turned back into a
            // pager position.
            mMap.put(info.getLayoutId(), i);
            info.setExtraValue(i);
            frags.add(initLayoutFragment(info));
        }

        // Captured as final so the page listener can show the total, e.g. selecting position 0
        // shows "1/35".
        final int totalWidget = infos.length;
        PagerAdapter adapter = new PagerAdapter(MainActivity.this, getSupportFragmentManager(), frags);
        mPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                initOrder(position + 1, totalWidget);
            }
        });

        initOrder(1, totalWidget);
    }

    /**
     * Each page receives its ClockInfo as a parcelable argument under the R.string.extra key.
     */
    Fragment initLayoutFragment(ClockInfo info) {
        ClockFragment frag = new ClockFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(getString(R.string.extra), info);
        frag.setArguments(bundle);
        return frag;
    }

    public void initLruCache() {
        // maxMemory is in bytes, so dividing by 1024 gives KiB, and the cache gets one eighth: a
        // 256 MiB heap gives 262144 KiB and a budget of 32768 KiB.
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = memClass / 8;

        mMemoryCache = new LruCache(cacheSize) {
            @Override
            protected int sizeOf(Object key, Object value) {
                Bitmap bitmap = (Bitmap) value;
                // Sizes are reported in KiB to match the budget's unit, so eviction starts once
                // the cached bitmaps exceed the budget.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Puts only when the key is absent, so an existing bitmap for the key is kept rather than
     * replaced.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Removes only when the key is present.
     */
    public void removeBitmapToMemoryCache(String key) {
        if (getBitmapFromMemCache(key) != null) {
            mMemoryCache.remove(key);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return (Bitmap) mMemoryCache.get(key);
    }

    /**
     * Shows a 1-based position over the total, e.g. order 3 of 35 gives "3/35".
     */
    void initOrder(int order, int total) {
        String txt = String.valueOf(order) + "/" + total;
        mTxtOrder.setText(txt);
    }

    /**
     * Shows the label saved by showTimeZone; the stored footer text doubles as the display string.
     */
    void setTimeZoneAccordingSetting() {
        ClockSettings settings = mWidgetInfo.getClockSettings();
        // An empty footer means the default zone, shown as picking "Default" shows it.
        if (!TextUtils.isEmpty(settings.getFooterText())) {
            mTxtTimeZoneDesc.setText(settings.getFooterText());
        } else {
            mTxtTimeZoneDesc.setText(getString(R.string.default_text));
        }
    }

    /**
     * Shows the current label before building the chooser list, which showTimeZone later reads.
     */
    void initTimeZone() {
        setTimeZoneAccordingSetting();
        loadTimeZone();
    }

    void loadTimeZone() {
        new TimeZoneHelper(this);
        zones = TimeZoneHelper.getTimeZones(this);
        // The "Default" entry has an empty id, the same value showTimeZone stores when Default is
        // picked; the list returned by getTimeZones must accept add.
        zones.add(0, new TimeZoneEntry(getString(R.string.default_text), getString(R.string.default_text), ""));
    }

    /**
     * Serves the fragments built in initFragment by position; getCount is the list size, so adding
     * pages means adding to infos.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {
        final MainActivity activity;
        List listFragment;
        private final MyCache mCache;

        public PagerAdapter(MainActivity ac, FragmentManager fm, List list) {
            super(fm);
            activity = ac;
            listFragment = list;
            // LruCache counts entries here because sizeOf is not overridden, so at most 10
            // fragments are held regardless of the parameter's name.
            mCache = new MyCache(this, 10);
        }

        public PagerAdapter(MainActivity ac, FragmentManager fm, Fragment[] fragments) {
            super(fm);
            activity = ac;
            // Arrays.asList gives a fixed-size list backed by the array.
            listFragment = Arrays.asList(fragments);
            mCache = new MyCache(this, 10);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // On a cache miss MyCache.create returns the prebuilt fragment from listFragment, so
            // the same instances are reused rather than newly created.
            return mCache.get(position);
        }

        // Returns the adapter's fragment for a position when it is not cached
        static class MyCache extends LruCache<Integer, Fragment> {

            final PagerAdapter adapter;

            public MyCache(PagerAdapter adapter, int maxSizeInByte) {
                super(maxSizeInByte);
                this.adapter = adapter;
            }

            @Override
            protected Fragment create(Integer position) {
                // Called by LruCache.get when the position is not cached; the returned fragment is
                // stored in the cache.
                return (Fragment) adapter.listFragment.get(position);
            }
        }
    }

    /**
     * Only sets a flag; the reload is deferred to the next onStart rather than done on receipt.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsHavingChange = true;
        }
    }

    /**
     * Ids of this app's widgets currently placed on the home screen.
     */
    int[] getListWidgetIds() {
        return AppWidgetManager.getInstance(this).getAppWidgetIds(
                new ComponentName(this, Widget.class));
    }

    /**
     * Shows the stored weather location or a setup hint; it does nothing while no widget is
     * selected.
     */
    final void initCurrentLocation() {
        WidgetInfo info = mWidgetInfo;
        if (info != null) {
            WeatherData weatherData = info.getWeather();
            if (!TextUtils.isEmpty(weatherData.getLocation())) {
                mTextLoc.setText(weatherData.getLocation());
            } else {
                mTextLoc.setText(getString(R.string.cannot_detect_your_current_location_click_here_to_setup));
            }
        }
    }

    /**
     * Uses the city saved in preferences when a name exists; only when the name is empty does it
     * start a location lookup whose result updates the location label.
     */
    void requestLocationIfEmpty(WidgetInfo info) {
        String id = PreferenceHelper.getString2(this, "PREF_CITY_ID", null);
        String cityName = PreferenceHelper.getString2(this, "PREF_CITY_NAME", null);
        String countryName = PreferenceHelper.getString2(this, "PREF_CITY_COUNTRY", null);
        City city = null;
        if (!TextUtils.isEmpty(cityName)) {
            city = new City(new City.CityBuilder().id(id).name(cityName).country(countryName));
        }

        if (city == null) {
            WeatherLocationFinder locationFinder = new WeatherLocationFinder(this, info);
            locationFinder.setListener(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    City city = (City) result;
                    if (city != null) {
                        mTextLoc.setText(PrefsHelper.formatCityName(city));
                    }
                }
            });
            locationFinder.findLocation();
        }
    }

    /**
     * The values only matter as non-zero, since onClick compares against 0.
     */
    void initPremiumList() {
        mPremiumList.put(R.layout.widget_rectangular_material, 1);
        mPremiumList.put(R.layout.widget_rectangular_mirror_3d, 1);
        mPremiumList.put(R.layout.widget_analog_butterfly_day, 1);
        mPremiumList.put(R.layout.widget_analog_butterfly_night, 1);
        mPremiumList.put(R.layout.widget_analog_alien, 1);
        mPremiumList.put(R.layout.widget_analog_light, 1);
        mPremiumList.put(R.layout.widget_analog_light_style2, 1);
        mPremiumList.put(R.layout.widget_analog_material_water1, 1);
        mPremiumList.put(R.layout.widget_analog_material_water2, 1);
        mPremiumList.put(R.layout.widget_analog_material_water3, 1);
        mPremiumList.put(R.layout.widget_analog_material_water4, 1);
        mPremiumList.put(R.layout.widget_rectangular_bunny, 1);
        mPremiumList.put(R.layout.widget_rectangular_frosty, 1);
        mPremiumList.put(R.layout.widget_rectangular_mirror_3d, 1);
        mPremiumList.put(R.layout.widget_rectangular_zapo_green, 1);
        mPremiumList.put(R.layout.widget_rectangular_zapo_orange, 1);
        mPremiumList.put(R.layout.widget_rectangular_zapo_pink, 1);
    }

    /**
     * For premium users hides both the upgrade and promotion rows with their separator lines and
     * sets mIsPremium before onStart re-reads it.
     */
    void hideBtnPremiumIfPurcharsed() {
        boolean isPurcharsed = BillingHelper.isPremium(this);
        if (isPurcharsed) {
            findViewById(R.id.btn_upgrade).setVisibility(View.GONE);
            findViewById(R.id.line_upgrade).setVisibility(View.GONE);
            findViewById(R.id.btn_promotion).setVisibility(View.GONE);
            findViewById(R.id.line_promotion).setVisibility(View.GONE);
            mIsPremium = true;
        }
    }

    /**
     * Sends the selected widget to the settings screen; onActivityResult reloads it from the
     * database when that screen returns.
     */
    void startClockSettingActivity(Class cls) {
        startActivityForResult(new Intent(this, cls).putExtra(getString(R.string.extra), mWidgetInfo), CLOCK_SETTING_ACTIVITY);
    }

    void weatherForecastClicked() {
        // An empty city id means no weather has been fetched, so the location hint is shown
        // instead of the forecast.
        if (!TextUtils.isEmpty(mWidgetInfo.getWeather().getCityId())) {
            Intent intent = new Intent(this, WeatherActivity.class);
            intent.putExtra(getString(R.string.extra), mWidgetInfo.getWidgetId());
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.cannot_detect_your_current_location_click_here_to_setup), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The chooser reports null for "Default", which clears the zone id and footer so
     * setTimeZoneAccordingSetting shows the default label again.
     */
    void showTimeZone() {
        new OptionsDialog(this).showTimeZoneChooser(zones, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                ClockSettings setting = mWidgetInfo.getClockSettings();
                if (object != null) {
                    TimeZoneEntry entry = (TimeZoneEntry) object;
                    // Title and subtitle are joined with a comma and two spaces, e.g. "A" and "B"
                    // become "A,  B", and this string is stored as the footer.
                    String text = String.format("%s,  %s", entry.getTitle(), entry.getSubtitle());
                    mTxtTimeZoneDesc.setText(text);
                    setting.setTimeZoneId(entry.getId());
                    setting.setFooterText(text);
                } else {
                    setting.setTimeZoneId("");
                    setting.setFooterText("");
                    mTxtTimeZoneDesc.setText(getString(R.string.default_text));
                }

                // Persists the setting before updating the widget, so the stored copy and the home
                // screen agree.
                mDbHelper.updateWidgetSetting(setting, mWidgetInfo.getWidgetId());
                mWidgetInfo.update(getApplicationContext());
            }
        });
    }

    void startChooseWidgetActivity() {
        startActivityForResult(new Intent(getApplicationContext(), ChooseWidgetActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP), CHOOSE_WIDGET_ACTIVITY);
        // Replaces the default transition with a slide from the bottom.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    void loadAvailableWidgets() {
        loadAvailableWidgets(-1);
    }

    /**
     * Shows a progress dialog until the background load reports success or failure; widgetId -1
     * means no widget was requested.
     */
    void loadAvailableWidgets(final int widgetId) {
        mProgressDialog.setMessage("Loading");
        mProgressDialog.show();
        new ContextAsyncTask<Void, Void, List>(this) {
            @Override
            protected List doInBackground(Void... params) {
                // Ids currently on the home screen, used to drop records whose widgets were
                // removed.
                int[] widgetIds = AppWidgetManager.getInstance(
                        getApplicationContext()).getAppWidgetIds(
                        new ComponentName(getApplicationContext(), Widget.class));
                List list = getListWidgets();
                // Prunes only when the database has more records than the home screen has widgets
                // and at least one widget exists: 3 records against 2 ids prunes, while 0 ids
                // keeps everything, including the placeholder record.
                if (list.size() > widgetIds.length && widgetIds.length != 0) {
                    processDeleteWidget(list, widgetIds);
                }

                return list;
            }
        }
                .setCallback(new SimpleTaskCallback() {
                    @Override
                    public void onFail(Throwable t) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        List list = (List) object;
                        mProgressDialog.dismiss();
                        widgets = list;
                        // With a single record it becomes the selection without showing the
                        // change-widget row.
                        if (list.size() == 1) {
                            mWidgetInfo = (WidgetInfo) list.get(0);
                            updateCurrentPosition();
                        } else if (list.size() > 1 && widgetId == -1) {
                            mWidgetInfo = (WidgetInfo) list.get(0);
                            findViewById(R.id.btn_change_widget).setVisibility(View.VISIBLE);
                            findViewById(R.id.line_change_widget).setVisibility(View.VISIBLE);
                            startChooseWidgetActivity();
                            onWidgetSelected(mWidgetInfo);
                        } else if (list.size() > 1 && widgetId != -1) {
                            findViewById(R.id.btn_change_widget).setVisibility(View.VISIBLE);
                            findViewById(R.id.line_change_widget).setVisibility(View.VISIBLE);
                            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                                WidgetInfo info = (WidgetInfo) iterator.next();
                                if (info.getWidgetId() == widgetId) {
                                    mWidgetInfo = info;
                                    break;
                                }
                            }
                            onWidgetSelected(mWidgetInfo);
                        }

                        // These run after every load and read mWidgetInfo, so it must be set by
                        // now.
                        initCurrentLocation();
                        // Builds zones as well, so the time zone chooser only has entries after a
                        // load has completed.
                        initTimeZone();
                        requestLocationIfEmpty(mWidgetInfo);
                    }
                }).execute();
    }

    /**
     * Puts the live ids in a SparseIntArray with key equal to value, so a lookup returning 0 marks
     * an id not on the home screen.
     */
    void processDeleteWidget(List widgetInfos, int[] widgetIds) {
        SparseIntArray array = new SparseIntArray();
        for (int w : widgetIds) {
            array.put(w, w);
        }

        int len = widgetInfos.size();
        for (int i = 0; i < len; i++) {
            WidgetInfo info = (WidgetInfo) widgetInfos.get(i);
            long id = info.getWidgetId();
            if (array.get((int) id) == 0) {
                mDbHelper.deleteWidget(id);
                // Stepping i and len back keeps the loop on the element that moved into slot i:
                // with ids [5,7,9] and live [5,9], id 7 is deleted at i=1, then i returns to 1 and
                // checks 9.
                widgetInfos.remove(i);
                i--;
                len--;
            }
        }
    }

    /**
     * Precondition: the widget's layout is one of the pages, since the mMap result is unboxed
     * directly.
     */
    void onWidgetSelected(WidgetInfo info) {
        mWidgetInfo = info;

        ClockInfo clockInfo = mWidgetInfo.getClockInfo();
        int position = (Integer) mMap.get(clockInfo.getLayoutId());
        mPager.setCurrentItem(position);
        initCurrentLocation();
        setTimeZoneAccordingSetting();
    }

    /**
     * A null-tolerant form of the page lookup in onWidgetSelected, leaving the pager where it is
     * when the widget, style or page is missing.
     */
    void updateCurrentPosition() {
        if (mWidgetInfo != null) {
            ClockInfo clockInfo = mWidgetInfo.getClockInfo();
            if (clockInfo != null) {
                Integer integer = (Integer) mMap.get(clockInfo.getLayoutId());
                if (integer != null) {
                    mPager.setCurrentItem(integer);
                }
            }
        }
    }

    /**
     * Runs on the background thread. With no records and no home-screen widgets it inserts a
     * placeholder with id 0. With no records but widgets present it inserts one record per widget
     * id. Otherwise it returns the stored records unchanged.
     */
    List getListWidgets() {
        List list = mDbHelper.getWidgetInfos();
        boolean isEmpty = isDontHavingWidgetOnHomeScreen();

        if (isEmpty && list.size() == 0) {
            long dummyId = 0;
            WidgetInfo info = new WidgetInfo(dummyId, System.currentTimeMillis());
            mDbHelper.insertWidgetInfo(info);
            list = mDbHelper.getWidgetInfos();
        } else if (!isEmpty && list.size() == 0) {
            int[] ids = getListWidgetIds();

            for (int id : ids) {
                WidgetInfo info = new WidgetInfo(id, System.currentTimeMillis());
                mDbHelper.insertWidgetInfo(info);
            }

            list = mDbHelper.getWidgetInfos();
        }

        return list;
    }

    boolean isDontHavingWidgetOnHomeScreen() {
        return getListWidgetIds().length == 0;
    }

    /**
     * Opens the address from the R.string.google_plus_url resource with ACTION_VIEW.
     */
    void openGooglePlusCommunitity() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.google_plus_url)));
        startActivity(intent);
    }

    void registerReceiver() {
        mReceiver = new MyReceiver();
        // Listens for the "action_widget_change" broadcast for as long as the activity exists,
        // from onCreate to onDestroy.
        IntentFilter filter = new IntentFilter("action_widget_change");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Finishing and relaunching re-runs onCreate, so language, premium and widget state are all
     * rebuilt.
     */
    void restartActivity() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
