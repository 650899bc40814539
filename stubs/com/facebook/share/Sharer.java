/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the real result carries the post id.
     */
    class Result {
    }
}
