/*
 * Immutable pair of a closed flag and the current subscription, swapped whole by
 * SwitchableSubscription in mode 1.
 */
package app.subscriptions;

import rx.Subscription;

public final class PendingSubscription {
    public final boolean unsubscribed;
    public final Subscription subscription;

    public PendingSubscription(boolean unsubscribed, Subscription subscription) {
        this.unsubscribed = unsubscribed;
        this.subscription = subscription;
    }
}
