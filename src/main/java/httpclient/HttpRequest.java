package httpclient;

import androidx.activity.result.g_2;

import okhttp3.HttpUrl;

/** An HTTP request: its URL, method and body (null for none). */
public class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final g_2 body;

    public HttpRequest(HttpUrl url, String method, g_2 body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }
}
