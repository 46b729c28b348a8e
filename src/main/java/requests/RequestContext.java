package requests;

/** What the client keeps about a request while it gets a connection for it. */
public class RequestContext {
    public final Request request;

    public RequestContext(Request request) {
        this.request = request;
    }
}
