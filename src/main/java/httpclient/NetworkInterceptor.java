package httpclient;

import httpinterceptors.CallInterceptor;

/** An interceptor that sees each request as it goes onto the network (after the connection is chosen). */
public interface NetworkInterceptor extends CallInterceptor {
}
