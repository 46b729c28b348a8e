package httpconnection;

import httpclient.CipherUtil;

import okhttp3.HttpUrl;

/** A connection kept in the pool for reuse, bound to the route (the address) it was opened for. */
public class PooledConnection implements CipherUtil {
    public final Route route;

    public PooledConnection(Route route) {
        this.route = route;
    }

    /** Where a connection goes. */
    public static class Route {
        public final Address address;

        public Route(Address address) {
            this.address = address;
        }
    }

    /** The origin (scheme, host and port) a route serves. */
    public static class Address {
        public final HttpUrl url;

        public Address(HttpUrl url) {
            this.url = url;
        }
    }
}
