/* Stand-in for Google Mobile Ads, which these machines cannot reach: no ad network here, so a load fetches nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A native ad slot that stays empty; its listener hears only what the ad network would send, so nothing here. */
public class NativeExpressAdView extends FrameLayout {
    private AdListener adListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fetches nothing; the listener is never called.
     */
    public void loadAd(AdRequest request) {
    }
}
