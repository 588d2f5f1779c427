package com.tallerex.digitalclockwidget.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Requests location updates from Play Services and logs each location change.
 */
public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * 10 * 1000 * 6 = 60,000 ms, i.e. one minute. FASTEST_INTERVAL is 10,000 ms.
     */
    private static final long UPDATE_INTERVAL = 10 * 1000 * 6;
    private static final long FASTEST_INTERVAL = 10 * 1000;
    private GoogleApiClient mClient;
    private Context mContext;

    /**
     * Geofence request code.
     */
    public static final int PENDING_INTENT_ADD_GEOFENCE_CODE = 2000;

    /**
     * Alarm request code.
     */
    public static final int PENDING_INTENT_ALARM_SEVICE_CODE = 2001;

    /**
     * Building the client does not connect it. Nothing is requested until start() is called and
     * onConnected fires.
     */
    public LocationTracker(Context context) {
        mContext = context;

        mClient = new GoogleApiClient.Builder(mContext)
                // the location API is in the com.google.android.gms.location package.
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }


    //  high accuracy, fast updates
    public static LocationRequest genHighRequest(Context context) {
        // Passes 10,000 ms and 5,000 ms, against the 60,000 ms and 10,000 ms that genRequest uses.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(10 * 1000L);
        request.setFastestInterval(5 * 1000L);
        return request;
    }

    /**
     * Both values are in milliseconds, like the constants that genRequest passes.
     */
    protected static LocationRequest genRequestTimeStamp(long interval, long fastestInterval) {
        // Create the LocationRequest object
        LocationRequest mLocationRequest = new LocationRequest();
        // Use balanced power accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(interval);
        mLocationRequest.setFastestInterval(fastestInterval);
        return mLocationRequest;
    }

    protected LocationRequest genRequest() {
        // Create the LocationRequest object
        LocationRequest mLocationRequest = new LocationRequest();
        // Use balanced power accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Set the update interval to 60 seconds
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        // Set the fastest update interval to 10 seconds
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        return mLocationRequest;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.e("PlayService", "connected " + UPDATE_INTERVAL + " aa " + FASTEST_INTERVAL);
        // This tracker is the listener, so each update arrives in onLocationChanged. stop()
        // removes the same listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(mClient, genRequest(), this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Locations are only logged and are not stored.
        Log.e("PlayService", "Location changed lat " + location.getLatitude() + " lng " + location.getLongitude());
    }

    public void start() {
        mClient.connect();
    }


    public void stop() {
        // Removal and disconnect() run only while isConnected() returns true, so a tracker that
        // never connected skips them.
        if (mClient != null && mClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mClient, this);
            mClient.disconnect();
            Log.e("PlayService", "Location stop ");
        }

    }
}
