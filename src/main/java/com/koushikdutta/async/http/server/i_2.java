package com.koushikdutta.async.http.server;

/** AndroidAsync's server response as the shrunk code names it. */
public interface i_2 extends AsyncHttpServerResponse {
}
