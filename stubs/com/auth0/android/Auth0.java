/*
 * Stands in for Auth0's account settings (com.auth0.android.Auth0) as the app's shrunk code names
 * them: it sets the flags e (OIDC-conformant sign-in) and f (logging) as fields, which the served
 * auth0 1.6.0 has only behind setters (setOIDCConformant, setLoggingEnabled), and that class also
 * needs the okhttp 2 library, which the build doesn't serve. It holds the client id and domain
 * the Lock stand-in signs in against.
 */
package com.auth0.android;

public class Auth0 {

    private final String clientId;
    private final String domain;
    private final String configurationDomain;
    /** OIDC-conformant sign-in. */
    public boolean e;
    /** Logging of the requests. */
    public boolean f;

    public Auth0(String clientId, String domain, String configurationDomain) {
        this.clientId = clientId;
        this.domain = domain;
        this.configurationDomain = configurationDomain;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }
}
