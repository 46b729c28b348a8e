package httpclient;

import java.io.IOException;

/**
 * The chain an interceptor works on: the request so far, the connection it goes over, and
 * intercept, which hands the (maybe rewritten) request on and returns the response.
 */
public interface InterceptorChain {

    HttpRequest request();

    HttpResponse intercept(HttpRequest request) throws IOException;

    CipherUtil connection();
}
