/*
 * Holds one lazily created weather client for the Yahoo provider and maps numeric weather ids to
 * drawable resources. getInstance creates the single instance on first use. getClient builds the
 * client on its first successful call from the given context and returns that same client
 * afterwards, so later context arguments are ignored.
 */
package com.tallerex.digitalclockwidget.weather;

import android.content.Context;
import android.util.Log;

import com.tallerex.digitalclockwidget.R;
import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClientAbs;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.provider.yahooweather.YahooProviderType;

public final class WeatherManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WeatherManager instance;
    /**
     * Stays null until a build succeeds.
     */
    private WeatherClientAbs client;

    private WeatherManager() {
    }

    /**
     * Each id from 0 to 47 has its own branch, and some ids share a drawable: 11 and 12 both give
     * ic_we_11, 18 and 19 give ic_we_18, 30 and 44 give ic_we_30, 38 and 39 give ic_we_38, 41 and
     * 43 give ic_we_41, and 45 and 47 give ic_we_47. Any other value, such as -1 or 48, falls
     * through to default_weather_icon.
     */
    public static int getWeatherIcon(int id) {
        return id == 0 ? R.drawable.ic_we_0 : id == 1 ? R.drawable.ic_we_1 : id == 2 ?
                R.drawable.ic_we_2 : id == 3 ? R.drawable.ic_we_3 : id == 4 ? R.drawable.ic_we_4 :
                id == 5 ? R.drawable.ic_we_5 : id == 6 ? R.drawable.ic_we_6 : id == 7 ? R.drawable.ic_we_7 :
                        id == 8 ? R.drawable.ic_we_8 : id == 9 ? R.drawable.ic_we_9 : id == 10 ? R.drawable.ic_we_10 :
                                id == 11 || id == 12 ? R.drawable.ic_we_11 : id == 13 ? R.drawable.ic_we_13 : id == 14 ? R.drawable.ic_we_14 :
                                        id == 15 ? R.drawable.ic_we_15 : id == 16 ? R.drawable.ic_we_16 : id == 17 ? R.drawable.ic_we_17 :
                                                id == 18 || id == 19 ? R.drawable.ic_we_18 : id == 20 ? R.drawable.ic_we_20 : id == 21 ? R.drawable.ic_we_21 :
                                                        id == 22 ? R.drawable.ic_we_22 : id == 23 ? R.drawable.ic_we_23 : id == 24 ? R.drawable.ic_we_24 :
                                                                id == 25 ? R.drawable.ic_we_25 : id == 26 ? R.drawable.ic_we_26 : id == 27 ? R.drawable.ic_we_27 :
                                                                        id == 28 ? R.drawable.ic_we_28 : id == 29 ? R.drawable.ic_we_29 : id == 30 || id == 44 ? R.drawable.ic_we_30 :
                                                                                id == 31 ? R.drawable.ic_we_31 : id == 32 ? R.drawable.ic_we_32 : id == 33 ? R.drawable.ic_we_33 :
                                                                                        id == 34 ? R.drawable.ic_we_34 : id == 35 ? R.drawable.ic_we_35 : id == 36 ? R.drawable.ic_we_36 :
                                                                                                id == 37 ? R.drawable.ic_we_37 : id == 38 || id == 39 ? R.drawable.ic_we_38 : id == 40 ? R.drawable.ic_we_40 :
                                                                                                        id == 41 || id == 43 ? R.drawable.ic_we_41 : id == 42 ? R.drawable.ic_we_42 : id == 46 ? R.drawable.ic_we_46 :
                                                                                                                id == 47 || id == 45 ? R.drawable.ic_we_47 : R.drawable.default_weather_icon;
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public final WeatherClientAbs getClient(Context context) {

        // Once a client exists it is returned as it is, and the context is not used.
        if (client != null) {
            return client;
        } else {
            Log.e("WeatherContext", "get client");
            try {
                WeatherConfig weatherConfig = new WeatherConfig();
                // These values are fixed into the client at build time, so changing them later has
                // no effect on a client already cached.
                weatherConfig.numDays = 8;
                weatherConfig.maxResult = 100;
                // The key comes from a string resource, so the context must be able to reach the
                // app's resources.
                weatherConfig.ApiKey = context.getString(R.string.api_key_yahoo);
                WeatherConfig config = weatherConfig;
                // The builder takes the context, the config, the Yahoo provider and a standard
                // HTTP client. A failure while creating the provider leaves client null.
                client = new WeatherClientAbs.ClientBuilder().attach(context)
                        .config(config)
                        .provider(new YahooProviderType())
                        .httpClient(new StandardHttpClient()).build();
            } catch (WeatherProviderInstantiationException wpie) {
                // The failure is only printed, so callers receive null and the next call tries to
                // build again.
                wpie.printStackTrace();
            }
            return client;
        }
    }
}
