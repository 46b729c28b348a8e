package httpclient;

import java.net.URL;
import java.util.Map;

/** Told just before a request goes out, with its URL and headers. */
public interface CallListener {
    void k(URL url, Map<String, String> headers);
}
