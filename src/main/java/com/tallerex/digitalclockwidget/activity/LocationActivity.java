/*
 * Lets the user pick the city whose weather and time zone a clock widget shows, either the one
 * found from the device position or one chosen from typed search suggestions. onCreate loads the
 * widget record and starts a location request with a ten-second give-up timer, and a reverse
 * lookup turns the first fix into mSavedCity. Typing is debounced into city searches whose
 * results, cached per query, feed the suggestion list. Picking a city fetches its weather in the
 * background and saves it, and onFinish writes the chosen city, weather and time zone into the
 * widget database before closing.
 */
package com.tallerex.digitalclockwidget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerex.digitalclockwidget.PrefsHelper;
import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.location.LocationTracker;
import com.tallerex.digitalclockwidget.model.ClockSettings;
import com.tallerex.digitalclockwidget.model.WeatherData;
import com.tallerex.digitalclockwidget.model.WidgetInfo;
import com.tallerex.digitalclockwidget.utils.AsyncTaskExecutor;
import com.tallerex.digitalclockwidget.utils.ContextAsyncTask;
import com.tallerex.digitalclockwidget.utils.MessageFormatter;
import com.tallerex.digitalclockwidget.utils.SimpleTaskCallback;
import com.tallerex.digitalclockwidget.weather.WeatherManager;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import java.util.HashMap;
import java.util.List;

public class LocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    Handler mHandler;
    Runnable mSearchCallback;
    WeatherClientAbs mClient;
    /**
     * Cache from a query string to the city list it returned, so repeating a query skips the
     * network; only non-empty results are stored.
     */
    HashMap mMap;
    TextView mTextLocation, mTextTitle;
    private ProgressBar mProgress;
    private AutoCompleteTextView mTextSuggestions;
    /**
     * City that onFinish applies; set by picking a suggestion or by tapping the detected location,
     * and while null, finishing changes nothing.
     */
    private City mSearchCity;
    private WidgetDatabase mDb;
    /**
     * Set when a suggestion is picked so that the text replacement which follows is not taken as
     * new typing; see afterTextChanged.
     */
    private boolean mIsManualSearch = false;
    private AutoCompleteAdapter mAdapter;
    WidgetInfo mWidgetInfo;
    TextView mTextError;
    Runnable mTimeoutCallback;
    /**
     * City found from the device position by searchCityBaseDefaultLocation; stays null if
     * detection fails or times out.
     */
    City mSavedCity;

    public LocationActivity() {
    }

    final void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    private void requestLocation() {
        showProgress();
        // The first fix cancels the give-up timer, starts the reverse city lookup and stops
        // further updates, so one fix yields at most one lookup.
        final LocationTracker tracker = new LocationTracker(this) {
            @Override
            public void onLocationChanged(Location location) {
                super.onLocationChanged(location);
                mHandler.removeCallbacks(mTimeoutCallback);
                searchCityBaseDefaultLocation(location.getLatitude(), location.getLongitude());
                stop();
            }
        };
        tracker.start();

        // give up on location detection after a timeout
        mTimeoutCallback = new Runnable() {
            @Override
            public void run() {
                tracker.stop();
                showErrorText();
                hideProgress();
            }
        };

        // 10000 ms is ten seconds; onLocationChanged removes this runnable from mHandler, so it
        // only runs when no fix came first.
        mHandler.postDelayed(mTimeoutCallback, 10000L);


    }

    private void retrievedWidgetInfo() {
        Intent intent = getIntent();
        // The extra supplies only the widget id; the full record, including its current weather
        // and clock settings, is then reloaded from the database.
        mWidgetInfo = intent.getParcelableExtra(getString(R.string.extra));
        mWidgetInfo = mDb.getWidgetInfo(mWidgetInfo.getWidgetId());


    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    
    /**
     * Debounces typing: each change cancels the pending search and schedules a new one 500 ms
     * later, so typing "Par" quickly issues one search for "Par" rather than three. Empty text
     * leaves a runnable that does nothing.
     */
    public void afterTextChanged(Editable editable) {
        // Selecting a suggestion makes the view replace its text with the name from
        // convertResultToString, which lands here; the flag swallows that single change so no
        // search starts for the formatted name.
        if (mIsManualSearch) {
            mIsManualSearch = false;
            return;
        }
        final String text = editable.subSequence(0, editable.length()).toString();
        mHandler.removeCallbacks(mSearchCallback);
        mSearchCallback = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    search(text);
                }
            }
        };
        mHandler.postDelayed(mSearchCallback, 500L);

    }

    
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Parses the weather icon code as an integer; a missing or non-numeric code gives -1 instead
     * of throwing.
     */
    int getWeatherIcon(String code) {
        int icon = -1;
        try {
            icon = Integer.parseInt(code);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return icon;

    }

    /**
     * Builds a new adapter on every call, so the dropdown shows exactly the given list.
     */
    void initAutocompleteAdapter(List city) {
        mAdapter = new AutoCompleteAdapter(this, 0, city);
        mTextSuggestions.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the detected location copies mSavedCity into mSearchCity and, when one
            // exists, falls through into the OK case to finish at once; with no detected city it
            // shows a hint and stays open.
            case R.id.txt_known_location:
                mSearchCity = mSavedCity;
                if (mSearchCity == null) {
                    Toast.makeText(this, R.string.cannot_detect_your_current_location_click_here_to_setup, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.btn_ok:
                onFinish();
                break;
        }
    }

    
    /**
     * mHandler, mClient and mDb are created before retrievedWidgetInfo and requestLocation run,
     * since those use mDb and mHandler.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mTextSuggestions = (AutoCompleteTextView) findViewById(R.id.tv_location);
        mTextSuggestions.setOnItemClickListener(this);
        mTextError = (TextView) findViewById(R.id.txt_error);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        mTextLocation = (TextView) findViewById(R.id.txt_known_location);
        mTextLocation.setOnClickListener(this);
        mTextTitle = (TextView) findViewById(R.id.text1);

        mTextSuggestions.addTextChangedListener(this);
        // A threshold of 1 lets the dropdown appear after a single character.
        mTextSuggestions.setThreshold(1);
        mClient = WeatherManager.getInstance().getClient(this);
        mHandler = new Handler();
        mMap = new HashMap();
        mDb = WidgetDatabase.getInstance(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        retrievedWidgetInfo();
        requestLocation();
        showLoadingText();
    }

    /**
     * With no city chosen the activity closes without setting a result. Otherwise the city is
     * stamped onto the widget's current weather record, time zone and weather are written to the
     * database, and the formatted city name is returned in the result extra.
     */
    void onFinish() {
        if (mSearchCity != null) {
            WeatherData data = mWidgetInfo.getWeather();
            // The condition field holds the city name, the same mapping requestWeather uses.
            data.setCityId(mSearchCity.getId());
            data.setLocation(PrefsHelper.formatCityName(mSearchCity));
            data.setCondition(mSearchCity.getName());

            // update tz
            updateTimezoneInfo(mSearchCity);
            // Persists whatever WeatherData mWidgetInfo holds now, which is the one requestWeather
            // built if its current-condition callback has already arrived.
            updateWeather();
            Intent result = new Intent();
            result.putExtra(getString(R.string.extra), PrefsHelper.formatCityName(mSearchCity));
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    
    /**
     * Hides the keyboard, makes the picked city the one onFinish applies, then fetches its weather
     * and saves it as the preferred city.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        City city = (City) mAdapter.getItem(position);
        mSearchCity = city;
        mIsManualSearch = true;
        Log.e("LocationActivity", "search city " + city.getTimeZoneId());
        requestWeatherAndSaveLoc(city);

    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // This runs after onCreate, so the saved object replaces the record onCreate reloaded from
        // the database.
        mWidgetInfo = state.getParcelable(getString(R.string.extra));
    }


    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putParcelable(getString(R.string.extra), mWidgetInfo);
    }

    
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * Issues both weather queries from a background task on the parallel executor; the task's own
     * result is always null and data arrives only through the listeners. Connection and weather
     * errors from either query are ignored.
     */
    void requestWeather(final City c) {
        AsyncTaskExecutor.executeParallel(new ContextAsyncTask<Void, Void, String>(this) {
            @Override
            protected String doInBackground(Void... params) {

                mClient.getCurrentCondition(c.getId(), new WeatherClientAbs.WeatherEventListener() {
                    @Override
                    public void onConnectionError(Throwable throwable) {
                    }

                    @Override
                    public void onWeatherError(WeatherLibException e) {
                    }

                    @Override
                    public void onWeatherRetrieved(CurrentWeather currentWeather) {
                        String condition = currentWeather.weather.currentCondition.getCondition();


                        // Current temperature is truncated to int, while min and max pass through
                        // unchanged; the icon is -1 when its code does not parse.
                        WeatherData data = new WeatherData(condition, (int) currentWeather.weather.temperature.getTemp(), currentWeather.weather.temperature.getMinTemp(),
                                currentWeather.weather.temperature.getMaxTemp(), getWeatherIcon(currentWeather.weather.currentCondition.getIcon()));
                        String sunrise = currentWeather.weather.location.getSunriseText();
                        String sunset = currentWeather.weather.location.getSunsetText();
                        data.setSunrise(sunrise);
                        data.setSunset(sunset);
                        data.setCityId(c.getId());
                        data.setLocation(PrefsHelper.formatCityName(c));
                        data.setCondition(c.getName());
                        String sourceUrl = currentWeather.weather.sourceLink;
                        data.setSourceLink(sourceUrl);
                        data.setCacheTime(System.currentTimeMillis());
                        // The fresh record replaces the widget's weather in memory and is also
                        // saved to preferences.
                        mWidgetInfo.setWeather(data);
                        PrefsHelper.saveWeather(getApplicationContext(), data);
                    }
                });


                mClient.getForecastWeather(c.getId(), new WeatherClientAbs.ForecastWeatherEventListener() {
                    @Override
                    public void onConnectionError(Throwable throwable) {
                    }

                    @Override
                    public void onWeatherError(WeatherLibException e) {
                    }

                    @Override
                    public void onWeatherRetrieved(WeatherForecast weatherForecast) {

                        // The forecast is attached to whatever WeatherData mWidgetInfo holds when
                        // it arrives: the new one if the current-condition result came first,
                        // otherwise the widget's earlier record.
                        List forecast = weatherForecast.getForecast();
                        WeatherData data = mWidgetInfo.getWeather();
                        data.setForecasts(forecast);

                        data.setCacheTime(System.currentTimeMillis());

                        Log.e("LocationActivity", "weather info json " + data.toString());

                    }
                });
                return null;
            }
        }, new Void[0]
        );


    }

    /**
     * Starts the weather request, then stores a non-null city in preferences.
     */
    void requestWeatherAndSaveLoc(City c) {
        requestWeather(c);
        if (c != null)
            PrefsHelper.saveCity(this, c);

    }

    /**
     * A cache hit rebuilds the suggestions at once. A miss shows progress and searches in the
     * background, caching only non-empty results, so a query with no matches is sent again next
     * time; a failure hides progress and shows the error message in a toast.
     */
    void search(final String key) {
        if (mMap.containsKey(key)) {
            List city = (List) mMap.get(key);
            initAutocompleteAdapter(city);
        } else {
            showProgress();
            new ContextAsyncTask<Void, Void, List>(this) {
                @Override
                protected List doInBackground(Void... params) {
                    return mClient.searchCity(key);
                }
            }.setCallback(new SimpleTaskCallback<List>() {
                @Override
                public void onFail(Throwable t) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), String.format(getString(R.string.cannot_request_weather_error_s), t.getMessage()), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(List result) {
                    if (result != null && result.size() != 0) {
                        initAutocompleteAdapter(result);
                        mMap.put(key, result);
                    }
                    hideProgress();
                }
            }).execute();
        }


    }

    /**
     * Reverse lookup from coordinates to a city, run from a background task. On success with a
     * city, its weather is fetched and saved and the detected-location row and title are shown;
     * without one, or on failure, the error text appears.
     */
    void searchCityBaseDefaultLocation(final double lat, final double lng) {
        showProgress();
        new ContextAsyncTask<Void, Void, Void>(this) {

            @Override
            protected Void doInBackground(Void... params) {

                mClient.searchCity(lat, lng, new WeatherClientAbs.CityEventListener() {
                    @Override
                    public void onCityListRetrieved(List list) {
                        // Each city overwrites mSavedCity, so the last one in the list is kept; a
                        // list of three cities leaves the third.
                        for (City c : (List<City>) list) {
                            Log.e("LocationAct", " city name " + c.getName() + " country " + c.getCountry());
                            mSavedCity = c;

                        }
                    }

                    @Override
                    public void onConnectionError(Throwable throwable) {
                    }

                    @Override
                    public void onWeatherError(WeatherLibException e) {
                    }
                });
                return null;
            }
        }.setCallback(new SimpleTaskCallback<Void>() {
            @Override
            public void onFail(Throwable t) {
                hideProgress();
                showErrorText();
            }

            @Override
            public void onSuccess(Void result) {
                hideProgress();
                Log.e("LocationActivity", "saved city null" + (mSavedCity == null));
                if (mSavedCity != null) {
                    requestWeatherAndSaveLoc(mSavedCity);
                    // The detected city appears as a tappable row, handled by onClick's
                    // known-location case.
                    mTextLocation.setText(PrefsHelper.formatCityName(mSavedCity));
                    mTextLocation.setVisibility(View.VISIBLE);
                    mTextTitle.setVisibility(View.VISIBLE);
                    mTextError.setVisibility(View.GONE);
                } else {
                    showErrorText();
                }

            }
        }).execute();

    }

    void showErrorText() {
        mTextError.setText(R.string.cannot_detect_loc);
        mTextError.setVisibility(View.VISIBLE);
    }

    void showLoadingText() {
        mTextError.setText(R.string.detecting_your_location);
        mTextError.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the widget's clock to the city's zone, shows that zone with its offset in the footer,
     * and persists the settings for this widget id.
     */
    void updateTimezoneInfo(City c) {
        ClockSettings s = mWidgetInfo.getClockSettings();
        s.setFooterText(MessageFormatter.formatZoneWithOffset(c.getTimeZoneId()));
        s.setTimeZoneId(c.getTimeZoneId());
        mDb.updateWidgetSetting(s, mWidgetInfo.getWidgetId());
    }

    void updateWeather() {
        mDb.updateWeatherInfo(mWidgetInfo.getWeather(), mWidgetInfo.getWidgetId());
    }


    /**
     * Suggestion adapter with its own row layout, which is why 0 is passed as the resource id. The
     * list comes from search(); the filter's role here is converting a chosen City into the text
     * placed in the box.
     */
    class AutoCompleteAdapter extends ArrayAdapter implements Filterable {

        private City mInfo;
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            public String convertResultToString(Object resultValue) {
                City info = (City) resultValue;
                setInfo((City) resultValue);
                String location = PrefsHelper.formatCityName(info);
                return location;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };

        AutoCompleteAdapter(Activity activity, int resource, List objects) {
            super(activity, resource, objects);
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        public City getInfo() {
            return mInfo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_location, null);
                holder.main = ((TextView) convertView.findViewById(R.id.txt_location));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            City info = (City) getItem(position);
            String location = PrefsHelper.formatCityName(info);
            holder.main.setText(location);
            return convertView;
        }

        public void setInfo(City c) {
            mInfo = c;
        }


        class ViewHolder {
            TextView main;
        }
    }
}
