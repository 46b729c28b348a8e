package events;

/**
 * Loading the saved searches failed.
 */
public final class GetSavedSearchErrorEvent extends ThrowableEvent {

    public GetSavedSearchErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
