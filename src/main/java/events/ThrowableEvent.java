package events;

/**
 * Event carrying the error of a failed request.
 */
public class ThrowableEvent {

    private final Throwable mThrowable;

    public ThrowableEvent(Throwable throwable) {
        mThrowable = throwable;
    }

    public Throwable getError() {
        return mThrowable;
    }
}
