/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook;

import android.content.Intent;

/** Holds the callback that a login or dialog answers; no result ever comes back from the service. */
public class CallbackManager {
    private FacebookCallback<?> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<?> callback) {
        this.callback = callback;
    }

    public FacebookCallback<?> getCallback() {
        return callback;
    }

    /**
     * Always false here; the real manager hands the result to its callbacks.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
