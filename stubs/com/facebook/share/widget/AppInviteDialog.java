/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/** The invite dialog cannot show without the service. */
public class AppInviteDialog {
    public static class Result {
    }

    public AppInviteDialog(Activity activity) {
    }

    /**
     * Always false, unlike the SDK's device check.
     */
    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity, AppInviteContent content) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(callback);
    }
}
