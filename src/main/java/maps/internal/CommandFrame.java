package maps.internal;

import android.os.IInterface;

/**
 * The remote marker delegate interface, served by AbstractMarkerDelegateStub and reached through
 * MarkerDelegateProxy.
 */
public interface CommandFrame extends IInterface {
}
