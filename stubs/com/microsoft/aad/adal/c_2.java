/*
 * Stands in for ADAL's OAuth2 token exchange with Azure AD (the app's shrunk
 * com.microsoft.aad.adal.c_2), which cannot be reached here: the sign-in page's final URL carries
 * either an error or an authorization code naming the account; the code is turned into a result
 * the way the sign-in stand-in (n_2) issues one.
 */
package com.microsoft.aad.adal;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class c_2 {
    private final Object context;
    private final v_2.Request request;
    private final Object webRequest;

    public c_2(Object context, v_2.Request request, Object webRequest) {
        this.context = context;
        this.request = request;
        this.webRequest = webRequest;
    }

    /** The token for the authorization code of the final URL; throws the error the URL names. */
    public w_2 a(String finalUrl) throws AuthenticationException {
        Uri uri = Uri.parse(finalUrl);
        String error = uri.getQueryParameter("error");
        if (error != null) {
            throw new AuthenticationException(ADALError.AUTH_FAILED,
                    error + " " + uri.getQueryParameter("error_description"));
        }
        String code = uri.getQueryParameter("code");
        if (code == null || code.trim().isEmpty()) {
            throw new AuthenticationException(ADALError.AUTH_FAILED_NO_TOKEN, "No authorization code");
        }
        w_2 result = new w_2();
        result.x = new w_2.User();
        result.x.d = code.trim().toLowerCase();
        result.k_2 = "aad." + Base64.encodeToString(result.x.d.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        result.z = result.k_2;
        return result;
    }
}
