package rx.internal.util;

import rx.observers.SerializedObserver;
import rx.w0_2;

/**
 * RxJava's SerializedSubscriber as the shrunk code names it: signals from several threads reach
 * the child one at a time; it shares the child's subscriptions.
 */
public class l_2 extends w0_2 {
    private final SerializedObserver<Object> observer;

    public l_2(w0_2 child) {
        super(child);
        this.observer = new SerializedObserver<>(child);
    }

    @Override
    public void onNext(Object value) {
        observer.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onCompleted() {
        observer.onCompleted();
    }
}
