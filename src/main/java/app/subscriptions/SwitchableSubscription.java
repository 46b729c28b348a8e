/*
 * A Subscription slot whose inner subscription can be swapped while it stays open, with every
 * change made by compare-and-set on one immutable state object. In mode 0 the state is a
 * SubscriptionState, and replace leaves the old inner subscription running. In mode 1 the state is
 * a PendingSubscription, and replace unsubscribes the old one after the swap. In both modes,
 * unsubscribe closes the slot and the current inner subscription once, and anything passed to
 * replace after that is unsubscribed straight away.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class SwitchableSubscription implements Subscription {
    /**
     * Chosen once; it fixes which state class the reference holds and how replace treats the old
     * subscription.
     */
    public final int mode;
    public final AtomicReference state;

    public SwitchableSubscription(int mode) {
        this.mode = mode;
        if (mode != 1) {
            // Both modes start open with an empty AtomicSubscription, so an early unsubscribe has
            // something to close.
            this.state = new AtomicReference(new SubscriptionState(false, new AtomicSubscription()));
        } else {
            this.state = new AtomicReference(new PendingSubscription(false, new AtomicSubscription()));
        }
    }

    @Override
    public final boolean isUnsubscribed() {
        AtomicReference atomicReference = this.state;
        switch (mode) {
        case 0:
            // In this state class the flag named active is the closed flag that unsubscribe sets.
            return ((SubscriptionState) atomicReference.get()).active;
        default:
            return ((PendingSubscription) atomicReference.get()).unsubscribed;
        }
    }

    public final void replace(Subscription subscription) {
        AtomicReference atomicReference = this.state;
        switch (mode) {
        case 0:
            // Null is rejected before any state change.
            if (subscription == null) {
                throw new IllegalArgumentException("Subscription can not be null");
            } else {
                do {
                    SubscriptionState currentState = (SubscriptionState) atomicReference.get();
                    boolean currentActive = currentState.active;
                    // Already closed: leave the loop and unsubscribe the newcomer below.
                    if (currentActive) {
                        break;
                    }
                    // Keeps the flag and swaps only the inner subscription; the old one is dropped
                    // without being unsubscribed.
                    final SubscriptionState newState = new SubscriptionState(currentActive, subscription);
                    boolean compareAndSet;
                    // Retries while the state is still the one read; a change by another thread
                    // sends control back to the outer loop to reread.
                    do {
                        if (atomicReference.compareAndSet(currentState, newState)) {
                            compareAndSet = true;
                            break;
                        } else if (atomicReference.get() != currentState) {
                            compareAndSet = false;
                            break;
                        }
                    } while (true);
                    if (compareAndSet) {
                        return;
                    }
                } while (true);
                // Reached only from the closed check, since a successful swap returns.
                subscription.unsubscribe();
                return;
            }
        default:
            if (subscription == null) {
                throw new IllegalArgumentException("Subscription can not be null");
            } else {
                do {
                    PendingSubscription pendingSubscription1 = (PendingSubscription) atomicReference.get();
                    if (pendingSubscription1.unsubscribed) {
                        break;
                    }
                    // Same swap as mode 0, except that here the replaced subscription is
                    // unsubscribed once the swap succeeds.
                    final PendingSubscription pendingSubscription2 = new PendingSubscription(pendingSubscription1.unsubscribed, subscription);
                    boolean compareAndSet;
                    do {
                        if (atomicReference.compareAndSet(pendingSubscription1, pendingSubscription2)) {
                            compareAndSet = true;
                            break;
                        } else if (atomicReference.get() != pendingSubscription1) {
                            compareAndSet = false;
                            break;
                        }
                    } while (true);
                    if (compareAndSet) {
                        // Example: replacing A with B stores B first, then calls A.unsubscribe().
                        pendingSubscription1.subscription.unsubscribe();
                        return;
                    }
                } while (true);
                // The slot is already closed, so the newcomer is closed instead of stored.
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public final void unsubscribe() {
        AtomicReference atomicReference = this.state;
        boolean set;
        switch (mode) {
        case 0:
            do {
                SubscriptionState subscriptionState1 = (SubscriptionState) atomicReference.get();
                // A second unsubscribe finds the flag set and returns without touching the inner
                // subscription again.
                if (subscriptionState1.active) {
                    return;
                }
                Subscription subscription = subscriptionState1.subscription;
                final SubscriptionState subscriptionState2 = new SubscriptionState(true, subscription);
                do {
                    set = true;
                    if (atomicReference.compareAndSet(subscriptionState1, subscriptionState2)) {
                        break;
                    }
                    set = false;
                    if (atomicReference.get() != subscriptionState1) {
                        break;
                    }
                } while (true);
                if (set) {
                    // Only the thread whose swap set the flag unsubscribes the inner subscription,
                    // so it runs once.
                    subscription.unsubscribe();
                    return;
                }
            } while (true);
        // Mode 1 follows the same steps on a PendingSubscription.
        default:
            do {
                PendingSubscription pendingSubscription1 = (PendingSubscription) atomicReference.get();
                if (pendingSubscription1.unsubscribed) {
                    return;
                }
                Subscription subscription = pendingSubscription1.subscription;
                final PendingSubscription pendingSubscription2 = new PendingSubscription(true, subscription);
                do {
                    set = true;
                    if (atomicReference.compareAndSet(pendingSubscription1, pendingSubscription2)) {
                        break;
                    }
                    set = false;
                    if (atomicReference.get() != pendingSubscription1) {
                        break;
                    }
                } while (true);
                if (set) {
                    // Closes whatever replace last installed, or the initial empty
                    // AtomicSubscription.
                    subscription.unsubscribe();
                    return;
                }
            } while (true);
        }
    }
}
