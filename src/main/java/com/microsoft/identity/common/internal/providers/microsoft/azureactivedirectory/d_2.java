package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

/**
 * Shrunk Azure AD record that the token cache record (cache.b_2) is built from: c and a give two of
 * its names. The library half that fills it is not in the project; no caller shows their bodies.
 */
public abstract class d_2 {
    public abstract String c();

    public abstract String a();
}
