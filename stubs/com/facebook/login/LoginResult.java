/* Stand-in for the Facebook SDK, the client of a sign-in service these machines cannot reach. */
package com.facebook.login;

/**
 * Empty here; the real result carries the access token.
 */
public class LoginResult {
}
