package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

import java.util.Date;

/**
 * Shrunk Azure AD token response record that the token cache record (cache.b_2) is built from: its
 * expiry dates (o, i), a number (a) and a string (b). The library half that fills it is not in the
 * project; no caller shows their bodies.
 */
public abstract class i_2 {
    public Date o;
    public Date i;

    public abstract Long a();

    public abstract String b();
}
