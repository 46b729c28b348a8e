package com.koushikdutta.async;

import com.koushikdutta.async.callback.CompletedCallback;

import callback.DataCallback;

/**
 * AndroidAsync's DataEmitter as the shrunk code names it: c sets who takes the data, j who is told
 * when it ends.
 */
public interface s_2 extends DataEmitter {

    void c(DataCallback callback);

    void j(CompletedCallback callback);
}
