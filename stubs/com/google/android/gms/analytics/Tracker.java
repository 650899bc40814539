/* Stand-in for Google Analytics, which these machines cannot reach: a hit is built and logged, nothing is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public static final String TAG = "Tracker";
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit for " + trackingId + " " + hit);
    }
}
