/*
 * Stands in for Auth0's sign-in result (com.auth0.android.result.Credentials) as the app's shrunk
 * code names it: its access token is a(), which the served auth0 1.6.0 calls getAccessToken().
 */
package com.auth0.android.result;

public class Credentials {

    private final String accessToken;
    private final String type;

    public Credentials(String accessToken, String type) {
        this.accessToken = accessToken;
        this.type = type;
    }

    /** The access token. */
    public String a() {
        return accessToken;
    }
}
