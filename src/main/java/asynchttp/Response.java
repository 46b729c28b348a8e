package asynchttp;

import java.util.concurrent.CopyOnWriteArrayList;

import future.ResultFuture;
import requests.Request;

/**
 * A response whose headers are arriving: the request it answers, the future its caller waits on
 * (with its timeout), and the client's middlewares that see the headers.
 */
public class Response {
    public final Request request;
    public final ResultFuture future;
    public final Middlewares middlewares;
    public String headers;

    public Response(Request request, ResultFuture future, Middlewares middlewares) {
        this.request = request;
        this.future = future;
        this.middlewares = middlewares;
    }

    @Override
    public String toString() {
        return headers == null ? "" : headers;
    }

    /** The client's middlewares, in the order they were added. */
    public static class Middlewares {
        public final CopyOnWriteArrayList<Middleware> items = new CopyOnWriteArrayList<>();
    }
}
