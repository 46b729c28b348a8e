/*
 * Turns unsuccessful HTTP responses into thrown errors before a caller's callback sees them, while
 * successful responses pass through untouched. The error body is peeked and parsed first as a
 * GenericServerResponse, then as an AuthObject, and the first shape that parses decides the
 * outcome. A generic response becomes a ServerException built from an error message, with session
 * errors also posted on the event bus. An auth object becomes a UserAuthError.
 */
package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.err.UserAuthError;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.ErrorMessage;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * After response some request errors can be handled here before it's returned in onResponse method of Callback
 *
 */
public class ErrorInterceptor implements Interceptor {
    private static final String TAG = ErrorInterceptor.class.getSimpleName();
    private JsonParser mJsonParser;
    /**
     * A response with this status code has its error built from the top-level message instead of
     * the nested error object.
     */
    public static int SERVICE_UNAVAILABLE_ERROR_CODE = 503;
    public static String ERROR_SERVICE_UNAVAILABLE = "SERVICE-UNAVAILABLE-ERROR";

    public ErrorInterceptor(JsonParser jsonParser) {
        mJsonParser = jsonParser;
    }

    /**
     * Simple method to convert okhttp3.ResponseBody to AMserver response
     * We don't know on this level which exactly object to return so use generic method
     * @param response server response whose body is parsed
     * @param classOfT class to parse the body into
     * @return T
     */
    private <T> T getAMServerResponse(Response response, Class<T> classOfT) throws IOException {
        // peekBody copies the body without consuming it, so the original response stays readable
        // if it is returned.
        InputStream streamResponseBody = response.peekBody(Long.MAX_VALUE).byteStream();
        return classOfT.cast(mJsonParser.fromJson(streamResponseBody, classOfT));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            Object object;
            // Any parse failure, not only a malformed body, falls through to the AuthObject
            // attempt.
            try {
                object = getAMServerResponse(response, GenericServerResponse.class);
            } catch (Exception e) {
                try {
                    object = getAMServerResponse(response, AuthObject.class);
                } catch (Exception e1) {
                    // When both parses fail, the first failure is logged and the second is wrapped
                    // in the thrown IOException.
                    LogUtil.LOGE(TAG, e, "Failed to parse error from server");
                    throw new IOException(e1);
                }
            }

            // A null parse result skips all mapping, so the unsuccessful response is returned as
            // is.
            if (object != null) {
                if (object instanceof GenericServerResponse) {
                    GenericServerResponse genericServerResponse = (GenericServerResponse) object;
                    ErrorMessage errorMessage = new ErrorMessage();

                    // For a 503, the message comes from the response itself and the error class is
                    // set to the service-unavailable constant.
                    if(response.code() == SERVICE_UNAVAILABLE_ERROR_CODE){
                        errorMessage.message = genericServerResponse.getMessage();
                        errorMessage.errorClass = ERROR_SERVICE_UNAVAILABLE;
                    }else {
                        errorMessage = genericServerResponse.error;
                    }

                    ServerException serverException = ServerException.createInstance(errorMessage);
                    // Only session errors are broadcast, before the exception is thrown, so
                    // subscribers hear of them even if the caller handles the throw.
                    if (serverException instanceof SessionException) {
                        EventBus.getDefault().post(new SessionErrorEvent(new Throwable(errorMessage.getMessage())));
                    }
                    throw serverException;

                } else if (object instanceof AuthObject) {
                    // The body of an auth object is not used; this error carries no server
                    // details.
                    throw new UserAuthError();
                }
            }
        }

        // Reached for successful responses and for unsuccessful ones whose body parsed to null.
        return response;
    }

}
