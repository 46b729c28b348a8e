package rx;

import rx.functions.Action1;

/** RxJava's OnSubscribe as the shrunk code names it: call(subscriber) starts a subscription. */
public interface d0_2 extends Action1<Object> {
}
