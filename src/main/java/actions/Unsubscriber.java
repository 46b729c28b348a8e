package actions;

import rx.functions.Action0;

/**
 * The action an AtomicSubscription runs once when unsubscribed.
 */
public interface Unsubscriber extends Action0 {
}
