/* Stand-in for Google Mobile Ads, which these machines cannot reach: no ad network here, so a load fetches nothing. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded, so it never shows. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the SDK.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
