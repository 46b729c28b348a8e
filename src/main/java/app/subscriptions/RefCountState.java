/*
 * Immutable snapshot of a RefCounter: whether it was unsubscribed and how many holders remain.
 */
package app.subscriptions;

public final class RefCountState {
    public final int count;
    public final boolean unsubscribed;

    public RefCountState(boolean unsubscribed, int count) {
        this.unsubscribed = unsubscribed;
        this.count = count;
    }
}
