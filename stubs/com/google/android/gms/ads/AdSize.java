/* Stand-in for Google Mobile Ads, which these machines cannot reach: no ad network here, so a load fetches nothing. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Sizes are dropped; the real AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
