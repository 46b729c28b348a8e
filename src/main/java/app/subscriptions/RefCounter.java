/*
 * Tracks an unsubscribed flag and a holder count in one immutable RefCountState, so both change
 * together through compare-and-set. The wrapped CompositeSubscription is unsubscribed only once
 * the flag is set and the count is zero. Either RefCounter.unsubscribe or a RefCountSubscription's
 * decrement can be the step that brings the state there.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class RefCounter implements Subscription {
    /**
     * Initial state: open with no holders.
     */
    public static final RefCountState emptyState = new RefCountState(false, 0);
    public final AtomicReference state = new AtomicReference(emptyState);
    public final Subscription subscription;

    public RefCounter(CompositeSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public final boolean isUnsubscribed() {
        return ((RefCountState) state.get()).unsubscribed;
    }

    public final void unsubscribeIfZero(RefCountState state) {
        // Example: (true, 2) waits, (true, 0) closes the wrapped subscription, and (false, 0)
        // keeps it open.
        if (state.unsubscribed && state.count == 0) {
            subscription.unsubscribe();
        }
    }

    @Override
    public final void unsubscribe() {
        do {
            RefCountState currentState = (RefCountState) state.get();
            // Only the first successful unsubscribe goes on; the count is carried over unchanged.
            if (currentState.unsubscribed) {
                return;
            }
            RefCountState refCountState = new RefCountState(true, currentState.count);
            boolean compareAndSet;
            do {
                AtomicReference atomicReference = state;
                if (atomicReference.compareAndSet(currentState, refCountState)) {
                    compareAndSet = true;
                    break;
                } else if (atomicReference.get() != currentState) {
                    compareAndSet = false;
                    break;
                }
            } while (true);
            if (compareAndSet) {
                unsubscribeIfZero(refCountState);
                return;
            }
        } while (true);
    }
}
