/*
 * Immutable pair of a flag that unsubscribe sets to true and the current subscription, swapped
 * whole by SwitchableSubscription in mode 0.
 */
package app.subscriptions;

import rx.Subscription;

public final class SubscriptionState {
    public final boolean active;
    public final Subscription subscription;

    public SubscriptionState(boolean active, Subscription subscription) {
        this.active = active;
        this.subscription = subscription;
    }
}
