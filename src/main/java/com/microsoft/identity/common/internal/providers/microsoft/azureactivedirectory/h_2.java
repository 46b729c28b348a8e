package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

/**
 * Shrunk Azure AD id token claims record that the token cache is given, made from a token response
 * (i_2). No caller shows how its claims a and c are read from it, so they stay unset.
 */
public class h_2 {
    public String a;
    public String c;

    public h_2(i_2 tokenResponse) {
    }
}
