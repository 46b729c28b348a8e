package httpengine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import httpclient.CipherUtil;
import httpclient.HttpRequest;
import httpclient.HttpResponse;

import okio.Sink;

/**
 * Runs one call's exchange: the client's network interceptors, the stream that writes the
 * request and reads the response, and the allocation that holds the call's connection.
 */
public class CallEngine {
    public final Client client;
    public final Stream stream;
    public final StreamAllocation streamAllocation;
    /** The request as it went onto the network (after the interceptors). */
    public HttpRequest networkRequest;

    public CallEngine(Client client, Stream stream, StreamAllocation streamAllocation) {
        this.client = client;
        this.stream = stream;
        this.streamAllocation = streamAllocation;
    }

    /** The response to networkRequest, read from the stream. */
    public HttpResponse readNetworkResponse() throws IOException {
        return stream.readResponse();
    }

    /** The settings of the client the call belongs to. */
    public static class Client {
        public final List<Object> networkInterceptors = new ArrayList<>();
    }

    /** One request/response exchange on a connection. */
    public interface Stream {

        void writeRequestHeaders(HttpRequest request) throws IOException;

        Sink createRequestBody(HttpRequest request, long contentLength) throws IOException;

        HttpResponse readResponse() throws IOException;
    }

    /** Holds the connection a call's stream was given (guarded by this object). */
    public static class StreamAllocation {
        public CipherUtil connection;
    }
}
