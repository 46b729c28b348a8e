package callback;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.s_2;

/**
 * AndroidAsync's data callback as the shrunk code names it: g(emitter, list) takes the bytes that
 * arrived.
 */
public interface DataCallback {
    void g(s_2 emitter, ByteBufferList list);
}
