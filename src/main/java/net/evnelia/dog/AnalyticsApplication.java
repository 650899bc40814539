/*
 * An Application subclass that creates one Google Analytics tracker on first request and returns
 * that same instance afterward.
 */
package net.evnelia.dog;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;
    /**
     * Synchronized so that concurrent first calls cannot create two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.google_analytics_uid));
        }
        return mTracker;
    }
}
