/* Stand-in for Play Games sign-in, which these machines cannot reach: connect() never signs in. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static final String TAG = "GoogleApiClient";
    private final List<Object> apisAndScopes;

    private GoogleApiClient(List<Object> apisAndScopes) {
        this.apisAndScopes = apisAndScopes;
    }

    /** No sign-in service is reachable, so the client stays disconnected. */
    public void connect() {
        Log.i(TAG, "sign-in unavailable for " + apisAndScopes);
    }

    /** Never connected, so there is nothing to close. */
    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Unlike the SDK, this builder takes no connection callbacks.
     */
    public static class Builder {
        private final List<Object> apisAndScopes = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apisAndScopes.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            apisAndScopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apisAndScopes);
        }
    }
}
