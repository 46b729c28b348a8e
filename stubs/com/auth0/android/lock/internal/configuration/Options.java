/*
 * Stands in for Auth0 Lock's options (com.auth0.android:lock is not in the build; see Lock): the
 * settings the builder collected, and the theme set after build().
 */
package com.auth0.android.lock.internal.configuration;

import com.auth0.android.Auth0;

public class Options {

    public final Auth0 account;
    public String scope;
    public String audience;
    public String defaultDatabaseConnection;
    private Theme theme;

    public Options(Auth0 account) {
        this.account = account;
    }

    public void withTheme(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return theme;
    }
}
