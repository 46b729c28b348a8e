package asynchttp;

/** Told when a request fails before its response arrives. */
public interface ResponseCallback {
    void report(Exception ex);
}
