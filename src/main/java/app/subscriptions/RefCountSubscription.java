/*
 * A one-shot handle on a RefCounter. Unsubscribing it lowers the counter's count by one, and the
 * counter closes its underlying subscription if that leaves the count at zero after the counter
 * itself was unsubscribed. The AtomicInteger it extends holds 0 while open and 1 after.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class RefCountSubscription extends AtomicInteger implements Subscription {
    public final RefCounter counter;

    public RefCountSubscription(RefCounter counter) {
        this.counter = counter;
    }

    @Override
    public final boolean isUnsubscribed() {
        return get() != 0;
    }

    @Override
    public final void unsubscribe() {
        // The 0-to-1 switch lets only the first call decrement; later calls do nothing.
        if (compareAndSet(0, 1)) {
            RefCounter counter = this.counter;
            AtomicReference atomicReference = counter.state;
            boolean set;
            do {
                RefCountState expected = (RefCountState) atomicReference.get();
                final RefCountState refCountState = new RefCountState(expected.unsubscribed, expected.count - 1);
                // Retries the swap while the state is unchanged; if another thread replaced it,
                // the outer loop rereads and recomputes.
                do {
                    set = true;
                    if (atomicReference.compareAndSet(expected, refCountState)) {
                        break;
                    }
                    set = false;
                    if (atomicReference.get() != expected) {
                        break;
                    }
                } while (true);
                if (set) {
                    // Example: the state (unsubscribed=true, count=1) becomes (true, 0), so the
                    // counter closes its subscription now.
                    counter.unsubscribeIfZero(refCountState);
                    return;
                }
            } while (true);
        }
    }
}
