/*
 * Produces the value of an Authorization header. It gives a Bearer header when AuthController
 * supplies a token, and otherwise a Basic header built from a user name and secret joined by a
 * colon and Base64 encoded.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.util.Base64;

import com.fentazo.auctions.util.AuthController;

class AuctionsApiAuthHeaderBuilder {

    private AuthController mAuthController;

    public AuctionsApiAuthHeaderBuilder(AuthController authController) {
        mAuthController = authController;
    }

    /**
     * get auth header.
     * try to get token
     * failed (no token): return buildBasicAuthHeader
     * success: return bearer token header.
     */
    public String getAuthHeader() {
        final String authToken = mAuthController.getAuthToken();
        // Only null counts as no token; an empty token still gives a Bearer header.
        return authToken != null ? "Bearer " + authToken : buildBasicAuthHeader();
    }

    public String buildBasicAuthHeader(String userName,String secret){
        String userCredentials = userName+":"+secret;
        // NO_WRAP keeps the encoded text on one line, as a header value needs; getBytes uses the
        // platform default charset.
        String basicAuth = "Basic " + android.util.Base64.encodeToString (userCredentials.getBytes(), android.util.Base64.NO_WRAP);
        return basicAuth ;
    }

    public String buildBasicAuthHeader(){
        String userCredentials =   "YOUR_API_USER" + ":" + "YOUR_API_SECRET";
        String basicAuth = "Basic " + android.util.Base64.encodeToString (userCredentials.getBytes(), android.util.Base64.NO_WRAP);
        return basicAuth ;
    }
}
