package callback;

import com.koushikdutta.async.callback.CompletedCallback;

/**
 * AndroidAsync's completion callback: onCompleted(Exception), the exception null when all went well.
 */
public interface Completable extends CompletedCallback {
}
