package com.koushikdutta.async;

import com.koushikdutta.async.callback.CompletedCallback;

/** AndroidAsync's AsyncSocket as the shrunk code names it: h sets who is told when it closes. */
public interface o_2 extends s_2, AsyncSocket {

    void h(CompletedCallback callback);
}
