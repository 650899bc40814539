/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

/** The share dialog cannot show without the service. */
public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    /**
     * Always false, unlike the SDK's check.
     */
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(callback);
    }

    public void show(Object content) {
    }
}
