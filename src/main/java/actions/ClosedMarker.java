package actions;

/**
 * The empty action that marks a subscription as closed; calling it does nothing.
 */
public final class ClosedMarker implements Unsubscriber {
    public final int kind;

    public ClosedMarker(int kind) {
        this.kind = kind;
    }

    @Override
    public void call() {
    }
}
