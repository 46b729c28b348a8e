/*
 * Stands in for the Azure AD sign-in service behind ADAL's authentication context (the app's
 * shrunk com.microsoft.aad.adal.n_2): Azure AD cannot be reached here. The sign-in page
 * (SignInPageActivity) asks for the account; the context turns the page's answer into a result
 * whose access token names that account ("aad." + the account in URL-safe Base64), which the
 * auctions server replacement reads. Results are kept in memory by user id for silent sign-ins.
 */
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.activity.result.ActivityResult;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class n_2 {

    private static final Map<String, w_2> signedIn = new ConcurrentHashMap<>();

    private final Context context;

    public n_2(Context context) {
        this.context = context;
    }

    /** The sign-in page's intent. */
    public Intent a() {
        return new Intent(context, SignInPageActivity.class);
    }

    /** Completes an interactive sign-in from the page's answer. */
    public void b(ActivityResult result, AuthenticationCallback<w_2> callback) {
        Intent data = result.getData();
        String account = data == null ? null : data.getStringExtra(SignInPageActivity.EXTRA_ACCOUNT);
        if (result.getResultCode() != Activity.RESULT_OK || account == null || account.trim().isEmpty()) {
            callback.onError(new AuthenticationCancelError());
            return;
        }
        w_2 authResult = new w_2();
        authResult.x = new w_2.User();
        authResult.x.d = account.trim().toLowerCase();
        authResult.k_2 = "aad." + Base64.encodeToString(authResult.x.d.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        signedIn.put(authResult.x.d, authResult);
        callback.onSuccess(authResult);
    }

    /** A silent sign-in of a user who signed in before. */
    public void c(String userId, AuthenticationCallback<w_2> callback) {
        w_2 authResult = signedIn.get(userId);
        if (authResult == null) {
            callback.onError(new AuthenticationException(ADALError.AUTH_REFRESH_FAILED_PROMPT_NOT_ALLOWED));
        } else {
            callback.onSuccess(authResult);
        }
    }
}
