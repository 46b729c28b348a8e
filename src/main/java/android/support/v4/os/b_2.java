/*
 * Receives result calls over Binder and hands them to a wrapped ResultReceiver. onTransact passes
 * every transaction to P. For code 1, P unpacks a result code and an optional Bundle and calls
 * send. send runs onReceiveResult on the receiver's Handler through a type 0 c_2 task, or directly
 * on the calling thread.
 */
package android.support.v4.os;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class b_2 extends Binder implements IResultReceiver {
    public static final int d = 0;
    public final ResultReceiver c;

    public final boolean P(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String str = IResultReceiver.DESCRIPTOR;
        // Only codes in the user call range are checked against the descriptor, so the descriptor
        // query below skips the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(str);
        }
        // 1598968902 is the interface descriptor query
        if (code == 1598968902) {
            reply.writeString(str);
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            int readInt = data.readInt();
            Parcelable.Creator creator = Bundle.CREATOR;
            // The result code is read first, then a presence int; a Bundle follows only when that
            // int is nonzero, so 0 yields a null Bundle.
            send(readInt,  data.readInt() != 0 ? (Bundle) creator.createFromParcel(data) : null);
            return true;
        }
    }

    @Override
    public final void send(int resultCode, Bundle resultData) {
        ResultReceiver resultReceiver = this.c;
        Handler handler = resultReceiver.mHandler;
        if (handler != null) {
            handler.post(new c_2((Object) resultReceiver, resultCode, (Object) resultData, 0));
        } else {
            resultReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return P(code, data, reply, flags);
    }

    public b_2(ResultReceiver resultReceiver) {
        super();
        this.c = resultReceiver;
        // Attaching the descriptor lets queryLocalInterface in the same process return this object
        // itself.
        attachInterface(this, IResultReceiver.DESCRIPTOR);
    }
}
