/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
