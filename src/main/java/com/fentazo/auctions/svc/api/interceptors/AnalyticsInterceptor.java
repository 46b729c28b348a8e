/*
 * Reports each GET request's full URL as an analytics event, then forwards every request
 * unchanged, whatever its method.
 */
package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.util.AnalyticsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AnalyticsInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any exception from tracking is swallowed, so analytics never blocks the request.
        try {
            if (request.method().equalsIgnoreCase("GET")) {
                AnalyticsUtils.getInstance().trackEvent("API", "APIEvent", request.url().toString(), null);
            }
        } catch (Exception e) {
            // Analytics failures must not affect the request
        }
        return chain.proceed(request);
    }
}
