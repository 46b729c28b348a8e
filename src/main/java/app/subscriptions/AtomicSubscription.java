/*
 * A Subscription whose unsubscribe runs a stored Unsubscriber action at most once, even when
 * called from several threads. The action sits in an AtomicReference, and unsubscribing swaps in
 * the shared closedMarker. Only the call that performed the swap and found a real action runs it.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import actions.ClosedMarker;
import actions.Unsubscriber;
import rx.Subscription;

public final class AtomicSubscription implements Subscription {
    /**
     * Shared sentinel stored once unsubscribed; isUnsubscribed compares against it by identity.
     */
    public static final ClosedMarker closedMarker = new ClosedMarker(1);
    public final AtomicReference<Unsubscriber> subscription;

    public AtomicSubscription() {
        // Starts with no action, so unsubscribing only marks it closed.
        this.subscription = new AtomicReference();
    }

    public AtomicSubscription(Unsubscriber subscription) {
        this.subscription = new AtomicReference(subscription);
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.subscription.get() == closedMarker;
    }

    @Override
    public final void unsubscribe() {
        AtomicReference atomicReference = this.subscription;
        Unsubscriber unsubscriber = (Unsubscriber) atomicReference.get();
        ClosedMarker closedMarker = AtomicSubscription.closedMarker;
        // A plain read first lets repeated calls skip the write.
        if (unsubscriber != closedMarker) {
            Unsubscriber previous = (Unsubscriber) atomicReference.getAndSet(closedMarker);
            if (previous != null && previous != closedMarker) {
                // getAndSet hands the old action to exactly one caller, so concurrent unsubscribes
                // cannot run it twice.
                previous.call();
            }
        }
    }
}
