/*
 * Abstract binder stub that also implements CommandFrame and registers with a null descriptor
 * under variant 0.
 */
package maps.internal;

public abstract class AbstractMarkerDelegateStub extends BinderStub implements CommandFrame {
    public static final int MARKER;

    static {
        MARKER = 0;
    }

    protected AbstractMarkerDelegateStub() {
        super((String) null, 0);
    }
}
