/*
 * Base binder object that registers itself under an interface descriptor and routes incoming
 * transactions. Codes above 0xFFFFFF are offered to Binder's own handling first, all other codes
 * must carry the matching interface token, and the subclass's handleTransaction then decides the
 * result.
 */
package maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    public final int variant;

    /**
     * Variant 1 ignores str and registers a fixed descriptor; any other variant registers str as
     * given.
     */
    public BinderStub(String str, int variant2) {
        this.variant = variant2;
        switch (variant2) {
            case 1:
                attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
                return;
            default:
                attachInterface(this, str);
                return;
        }
    }

    public final IBinder asBinder() {
        return this;
    }

    public abstract boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2);

    public final boolean onTransact(int transactionCode, Parcel in, Parcel out, int i2) throws RemoteException {
        int i = i2;
        switch (this.variant) {
            case 1:
                // 16777215 is 0xFFFFFF, Binder's last user transaction code. Higher system codes
                // go to the base class first and reach handleTransaction only if the base class
                // returns false.
                if (transactionCode > 16777215) {
                    if (super.onTransact(transactionCode, in, out, i)) {
                        return true;
                    }
                } else {
                    // Parcel.enforceInterface throws SecurityException when the caller's interface
                    // token does not match this binder's descriptor.
                    in.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransaction(transactionCode, in, out, i);
            // Every variant other than 1 follows exactly the same routing as case 1.
            default:
                if (transactionCode > 16777215) {
                    if (super.onTransact(transactionCode, in, out, i)) {
                        return true;
                    }
                } else {
                    in.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransaction(transactionCode, in, out, i);
        }
    }
}
