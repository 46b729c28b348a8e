package httpinterceptors;

import java.io.IOException;

import httpclient.HttpResponse;
import httpclient.InterceptorChain;

/** Sees a call's request on its way out and its response on the way back. */
public interface CallInterceptor {
    HttpResponse intercept(InterceptorChain chain) throws IOException;
}
