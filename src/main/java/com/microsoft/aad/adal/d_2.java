package com.microsoft.aad.adal;

/** ADAL's callback of an interactive token request, as the shrunk code names it. */
public interface d_2 {
    /** The token was issued. */
    void d(w_2 result);

    /** The request failed. */
    void e(AuthenticationException error);
}
