package future;

import asynchttp.Holder;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.s_2;

/** A future whose value can be turned into another future's value by a converter. */
public class TransformFuture extends ResultFuture {

    /** Turns one value into another; a thrown exception fails the converted future. */
    public interface Converter {
        Object convert(Object value) throws Exception;
    }

    /** The future of a request's whole body: the bytes collected until the request ends. */
    public static TransformFuture body(s_2 request) {
        final TransformFuture future = new TransformFuture();
        final ByteBufferList body = new ByteBufferList();
        request.c(new Holder(5, null, body));
        request.j(ex -> future.setComplete(ex, ex == null ? body : null));
        return future;
    }

    /** A future of this one's value passed through the converter (errors pass on unchanged). */
    public TransformFuture transform(final Converter converter) {
        final TransformFuture converted = new TransformFuture();
        setCallback((e, value) -> {
            if (e != null) {
                converted.setComplete(e, null);
                return;
            }
            Object out;
            try {
                out = converter.convert(value);
            } catch (Exception ex) {
                converted.setComplete(ex, null);
                return;
            }
            converted.setComplete(null, out);
        });
        return converted;
    }
}
