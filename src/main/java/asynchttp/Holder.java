package asynchttp;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.server.i_2;
import com.koushikdutta.async.s_2;

import callback.DataCallback;

/**
 * Two slots and a kind. As a plain holder (no kind) it keeps a pair: a cached count and delay, a
 * result and its error. Kind 5 collects a request's body into second as data arrives. Kind 2
 * answers the request (second is the response) with the value its future produced.
 */
public class Holder implements DataCallback, FutureCallback<Object> {
    public final int kind;
    public Object first;
    public Object second;

    public Holder() {
        this(0, null, null);
    }

    public Holder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void g(s_2 emitter, ByteBufferList list) {
        list.get((ByteBufferList) second);
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        i_2 response = (i_2) second;
        if (e != null) {
            response.code(500);
            response.send(String.valueOf(e.getMessage()));
            return;
        }
        response.code(200);
        response.send(String.valueOf(result));
    }
}
