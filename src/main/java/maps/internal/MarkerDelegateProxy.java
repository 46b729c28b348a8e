/*
 * Client-side binder proxy for the marker delegate interface; it passes that descriptor and
 * variant 2 to BinderProxy.
 */
package maps.internal;

import android.os.IBinder;

import binder.BinderProxy;

public final class MarkerDelegateProxy extends BinderProxy implements CommandFrame {
    public MarkerDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 2);
    }
}
