/*
 * Holds one delegate reference, set at construction and exposed as a public final field.
 */
package holder;

import delegates.Delegate;

public final class Wrapper {
    public final BaseDelegate delegate;

    public Wrapper(Delegate delegate) {
        this.delegate = delegate;
    }
}
