/* Stand-in for Play Games sign-in, which these machines cannot reach: connect() never signs in. */
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
