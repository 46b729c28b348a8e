/*
 * A group of subscriptions that are torn down together. Members are kept in a lazily created
 * HashSet guarded by this object's lock. The volatile unsubscribed flag lets calls skip the lock
 * once the group is closed. After the group is closed anything added is unsubscribed at once, and
 * remove unsubscribes the member it takes out.
 */
package app.subscriptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

public final class CompositeSubscription implements Subscription {
    public HashSet subscriptions;
    /**
     * Once true it stays true; it is checked before the lock and again inside it.
     */
    public volatile boolean unsubscribed;

    /**
     * Unsubscribes every member even if some throw. The throwables are collected and raised
     * through RxJava's Exceptions.throwIfAny after the loop, and a null set is a no-op.
     */
    public static void unsubscribeAll(Set set) {
        if (set == null) {
            return;
        }
        Iterator it = set.iterator();
        ArrayList thrown = null;
        while (it.hasNext()) {
            Subscription sub = (Subscription) it.next();
            try {
                sub.unsubscribe();
            } catch (Throwable e) {
                if (thrown == null) {
                    thrown = new ArrayList<>();
                }
                thrown.add(e);
            }
        }
        Exceptions.throwIfAny(thrown);
    }

    public final void add(Subscription subscription) {
        // Subscriptions that are already closed are not stored.
        if (subscription.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized(this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        // Reached only when the group is already closed, so a late member is closed straight away
        // instead of being stored.
        subscription.unsubscribe();
    }

    @Override
    public final boolean isUnsubscribed() {
        return unsubscribed;
    }

    public final void remove(Subscription subscription) {
        if (!unsubscribed) {
            boolean removed;
            synchronized(this) {
                if (!unsubscribed) {
                    Set set = subscriptions;
                    if (set == null) {
                        return;
                    }
                    removed = set.remove(subscription);
                } else {
                    return;
                }
            }
            // The member is unsubscribed outside the lock, and only if it was actually present.
            if (removed) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public final void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        HashSet set;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            set = subscriptions;
            // The set is detached under the lock and unsubscribed outside it, so member callbacks
            // run without holding this object's lock.
            subscriptions = null;
        }
        unsubscribeAll(set);
    }
}
