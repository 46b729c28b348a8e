package com.koushikdutta.async;

import com.koushikdutta.async.http.server.i_2;

/** AndroidAsync's server request callback as the shrunk code names it: h answers a request. */
public interface v_2 {
    void h(s_2 request, i_2 response);
}
