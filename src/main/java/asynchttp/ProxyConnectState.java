package asynchttp;

import android.net.Uri;

import com.koushikdutta.async.callback.ConnectCallback;

import requests.RequestContext;

/**
 * A connection that goes through an HTTP proxy's CONNECT: the request it is for, where it goes, the
 * step that takes over once the tunnel is up, and whom to tell if it fails.
 */
public class ProxyConnectState {
    public final RequestContext data;
    public final Uri uri;
    public final int port;
    public final Middleware middleware;
    public final ConnectCallback callback;

    public ProxyConnectState(RequestContext data, Uri uri, int port, Middleware middleware, ConnectCallback callback) {
        this.data = data;
        this.uri = uri;
        this.port = port;
        this.middleware = middleware;
        this.callback = callback;
    }
}
