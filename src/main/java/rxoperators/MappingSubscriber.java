package rxoperators;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.MissingBackpressureException;
import rx.internal.operators.NotificationLite;
import rx.internal.producers.ProducerArbiter;
import rx.subscriptions.SerialSubscription;
import rx.w0_2;
import rxfunctions.Mapper;

/**
 * Concatenating map: each upstream value is mapped to a stream, and the streams are relayed to
 * the downstream one after another, in order. Up to bufferSize upstream values wait their turn.
 * The mode says when an error reaches the downstream: 0 at once (the running stream is cancelled),
 * 1 when the running stream ends, 2 after all values are done (several errors are combined).
 * inner holds the running stream's subscription.
 */
public class MappingSubscriber extends Subscriber<Object> {
    public static final int IMMEDIATE = 0;
    public static final int BOUNDARY = 1;
    public static final int END = 2;

    public final SerialSubscription inner = new SerialSubscription();
    private final w0_2 actual;
    private final Mapper mapper;
    private final int mode;
    private final Queue<Object> queue = new ConcurrentLinkedQueue<>();
    private final int bufferSize;
    private final ProducerArbiter arbiter = new ProducerArbiter();
    private final AtomicInteger wip = new AtomicInteger();
    private final AtomicReference<Throwable> error = new AtomicReference<>();
    private final AtomicInteger queued = new AtomicInteger();
    private volatile boolean done;
    private volatile boolean active;

    public MappingSubscriber(int bufferSize, int mode, w0_2 actual, Mapper mapper) {
        this.bufferSize = bufferSize;
        this.mode = mode;
        this.actual = actual;
        this.mapper = mapper;
        request(bufferSize);
    }

    @Override
    public void onNext(Object value) {
        if (queued.incrementAndGet() > bufferSize) {
            unsubscribe();
            onError(new MissingBackpressureException());
            return;
        }
        queue.offer(NotificationLite.next(value));
        drain();
    }

    @Override
    public void onError(Throwable e) {
        addError(e);
        done = true;
        if (mode == IMMEDIATE) {
            inner.unsubscribe();
            active = false;
        }
        drain();
    }

    @Override
    public void onCompleted() {
        done = true;
        drain();
    }

    /** The downstream asks for n more values. */
    public void requestMore(long n) {
        if (n > 0) {
            arbiter.request(n);
        } else if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
        }
    }

    void innerNext(Object value) {
        actual.onNext(value);
    }

    void innerError(Throwable e, long produced) {
        addError(e);
        if (mode == IMMEDIATE) {
            unsubscribe();
        } else if (produced != 0L) {
            arbiter.produced(produced);
        }
        active = false;
        drain();
    }

    void innerCompleted(long produced) {
        if (produced != 0L) {
            arbiter.produced(produced);
        }
        active = false;
        drain();
    }

    private void addError(Throwable e) {
        while (true) {
            Throwable current = error.get();
            Throwable next = current == null ? e : new CompositeException(current, e);
            if (error.compareAndSet(current, next)) {
                return;
            }
        }
    }

    private void drain() {
        if (wip.getAndIncrement() != 0) {
            return;
        }
        do {
            if (actual.isUnsubscribed()) {
                return;
            }
            if (!active) {
                if (mode != END && error.get() != null) {
                    unsubscribe();
                    actual.onError(error.get());
                    return;
                }
                boolean mainDone = done;
                Object v = queue.poll();
                if (mainDone && v == null) {
                    if (error.get() != null) {
                        actual.onError(error.get());
                    } else {
                        actual.onCompleted();
                    }
                    return;
                }
                if (v != null) {
                    queued.decrementAndGet();
                    Observable<?> source;
                    try {
                        source = mapper.call(NotificationLite.getValue(v));
                    } catch (Throwable t) {
                        unsubscribe();
                        addError(t);
                        actual.onError(error.get());
                        return;
                    }
                    if (source == null) {
                        unsubscribe();
                        addError(new NullPointerException("The source returned by the mapper was null"));
                        actual.onError(error.get());
                        return;
                    }
                    InnerSubscriber child = new InnerSubscriber(this);
                    inner.set(child);
                    if (child.isUnsubscribed()) {
                        return;
                    }
                    active = true;
                    request(1);
                    ((Observable<Object>) source).unsafeSubscribe(child);
                }
            }
        } while (wip.decrementAndGet() != 0);
    }

    /** Relays one mapped stream to the parent, counting what it passed on. */
    static final class InnerSubscriber extends Subscriber<Object> {
        private final MappingSubscriber parent;
        private long produced;

        InnerSubscriber(MappingSubscriber parent) {
            this.parent = parent;
        }

        @Override
        public void setProducer(Producer producer) {
            parent.arbiter.setProducer(producer);
        }

        @Override
        public void onNext(Object value) {
            produced++;
            parent.innerNext(value);
        }

        @Override
        public void onError(Throwable e) {
            parent.innerError(e, produced);
        }

        @Override
        public void onCompleted() {
            parent.innerCompleted(produced);
        }
    }
}
