package rxfunctions;

import rx.Observable;
import rx.functions.Func1;

/** Maps each value of a stream to the stream of values that replaces it. */
public interface Mapper extends Func1<Object, Observable<?>> {
}
