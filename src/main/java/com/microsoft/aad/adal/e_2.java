package com.microsoft.aad.adal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ADAL's authentication context as the shrunk code names it: a and c, what its token exchange
 * (c_2) is built with; g, the executor the requests run on; h reports a failed request.
 */
public final class e_2 {
    public static final ExecutorService g = Executors.newSingleThreadExecutor();

    public Object a;
    public Object c;

    public void h(d_2 callback, v_2 request, int requestId, AuthenticationException error) {
        e1_2.d("e:onActivityResult", "Request " + requestId + " failed.", request.b.a(),
                error.getCode(), error);
        if (request.a != null) {
            callback.e(error);
        }
    }
}
