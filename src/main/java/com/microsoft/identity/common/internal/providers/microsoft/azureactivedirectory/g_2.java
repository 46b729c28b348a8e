package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

import tokens.TokenRequestParams;

/**
 * Shrunk Azure AD helper that the token cache record (cache.b_2) is built with: b gives an account's
 * home account id. The library half is not in the project; no caller shows its body.
 */
public abstract class g_2 {

    public abstract String b(d_2 account);

    /** The token parameters of a response; no caller shows more than fresh ones that the record fills. */
    public static TokenRequestParams a(i_2 tokenResponse) {
        return new TokenRequestParams();
    }
}
