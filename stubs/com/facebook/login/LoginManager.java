/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** A login that cannot reach the service: it answers the last registered callback with onCancel. */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(callback);
        this.callbackManager = callbackManager;
    }

    /**
     * Cancels at once; the real one opens a login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callbackManager != null && callbackManager.getCallback() != null) {
            callbackManager.getCallback().onCancel();
        }
    }
}
