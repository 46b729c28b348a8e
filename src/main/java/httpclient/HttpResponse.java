package httpclient;

import okhttp3.ResponseBody;

/** An HTTP response: its status code and body. */
public class HttpResponse {
    public final int code;
    public final ResponseBody body;

    public HttpResponse(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
