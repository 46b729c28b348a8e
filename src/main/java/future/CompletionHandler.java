package future;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.server.i_2;

/**
 * Runs when a request ends. Kind 2: the request's body, collected into body, is the answer on
 * response (500 with the error's message if the request failed). owner is the request's handler.
 */
public class CompletionHandler implements CompletedCallback {
    public final int kind;
    public final Object owner;
    public final ByteBufferList body;
    public final i_2 response;

    public CompletionHandler(int kind, Object owner, ByteBufferList body, i_2 response) {
        this.kind = kind;
        this.owner = owner;
        this.body = body;
        this.response = response;
    }

    @Override
    public void onCompleted(Exception ex) {
        if (ex != null) {
            response.code(500);
            response.send(String.valueOf(ex.getMessage()));
            return;
        }
        response.code(200);
        response.send(body.readString());
    }
}
