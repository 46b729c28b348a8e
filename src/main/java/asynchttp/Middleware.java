package asynchttp;

import android.net.Uri;

import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.o_2;

import requests.RequestContext;

/**
 * A step of the HTTP client that sees each request's connection: handshake goes on with a socket
 * whose proxy tunnel is up (the TLS layer wraps it there) and reports to callback.
 */
public interface Middleware {
    void handshake(o_2 socket, RequestContext data, Uri uri, int port, ConnectCallback callback);
}
