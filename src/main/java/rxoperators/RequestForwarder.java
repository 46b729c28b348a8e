package rxoperators;

import rx.Producer;

/** A producer that hands the downstream's requests on. Kind 0: to a MappingSubscriber. */
public class RequestForwarder implements Producer {
    public final int kind;
    public final Object owner;
    public final MappingSubscriber target;

    public RequestForwarder(int kind, Object owner, MappingSubscriber target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void request(long n) {
        target.requestMore(n);
    }
}
