/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
