package rx;

/**
 * RxJava's Subscriber as the shrunk code names it: b adds a subscription to cancel with it, e sets
 * the producer it requests from, c.d tells whether it is unsubscribed.
 */
public abstract class w0_2 extends Subscriber<Object> {
    public final State c = new State();

    protected w0_2() {
    }

    /** Shares the subscriptions of subscriber (unsubscribing one unsubscribes both). */
    protected w0_2(Subscriber<?> subscriber) {
        super(subscriber, true);
    }

    public final void b(Subscription subscription) {
        add(subscription);
    }

    public final void e(Producer producer) {
        setProducer(producer);
    }

    /** The subscriber's subscription state. */
    public final class State {
        public boolean getD() {
            return isUnsubscribed();
        }
    }
}
