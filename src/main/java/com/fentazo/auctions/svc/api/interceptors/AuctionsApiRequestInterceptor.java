/*
 * Adds a User-Agent header from the REST server preferences and an Accept-Language header from the
 * device locale to every outgoing request, then forwards the rebuilt request.
 */
package com.fentazo.auctions.svc.api.interceptors;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.fentazo.auctions.util.RESTServerPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor is used add user-agent and accepted languages header
 *
 */

public class AuctionsApiRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        builder.addHeader("User-Agent", RESTServerPrefs.getInstance().getUserAgentString());
        // Takes the first locale of the system configuration, not the app's; Locale.toString gives
        // underscore form, such as "en_US" for US English.
        builder.addHeader("Accept-Language", String.valueOf(ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0)));

        request = builder.build();

        return chain.proceed(request);
    }
}
