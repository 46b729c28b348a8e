/*
 * Adapts a Fragment's lifecycle to a remote map delegate. For most callbacks it casts the held
 * MapDelegate to ByteLogger, gets a Parcel from it, writes any arguments, and passes the parcel
 * with a fixed integer code to transactVoid or transactForReply. Callbacks that take a Bundle copy
 * it into a fresh Bundle through c_2.r and send that copy. After the transaction returns, they
 * call c_2.r again with the two bundles swapped. Both fields are set once in the constructor and
 * shared by every call. Any RemoteException is rethrown as the unchecked RuntimeRemoteException.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import wrappers.ObjectWrapperHandle;

import binders.BinderProxy;

import parcels.DefaultKeys;

import delegates.ByteLogger;
import delegates.MapDelegate;

@VisibleForTesting
final class zzav implements LifecycleDelegate {
    /**
     * The remote side of each call. Every method casts it to ByteLogger, so a MapDelegate that is
     * not a ByteLogger fails with ClassCastException on first use.
     */
    private final MapDelegate zzb;
    /**
     * Read only in onCreate, to take MapOptions from the fragment's arguments.
     */
    private final Fragment zza;

    /**
     * checkNotNull throws NullPointerException for a null argument, so later methods can use both
     * fields without null checks.
     */
    public zzav(Fragment fragment, MapDelegate delegate) {
        this.zzb = Preconditions.checkNotNull(delegate);
        this.zza = Preconditions.checkNotNull(fragment);
    }

    public final void getMapAsync(c_2 callback) {
        try {
            MapDelegate delegate = this.zzb;
            // The c_2 callback itself is not written to the parcel; writeBinder writes the f_2
            // object built from it with the argument 2.
            f_2 callbackDelegate = new f_2(callback, 2);
            BinderProxy maKey = (ByteLogger) delegate;
            Parcel maParcel = maKey.obtainData();
            DefaultKeys.writeBinder(maParcel, callbackDelegate);
            maKey.transactVoid(maParcel, 12);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle arguments) {
        try {
            // The delegate receives a fresh Bundle rather than the caller's. The caller's bundle
            // and this one go to c_2.r before the call, and again in swapped order after it.
            Bundle bundle = new Bundle();
            androidx.compose.ui.input.key.c_2.r(arguments, bundle);
            Bundle arguments2 = this.zza.getArguments();
            // MapOptions is added only when the fragment has arguments containing that key. A
            // fragment created without arguments sends only what c_2.r put into the fresh bundle.
            if (arguments2 != null && arguments2.containsKey("MapOptions")) {
                androidx.compose.ui.input.key.c_2.s(bundle, "MapOptions", arguments2.getParcelable("MapOptions"));
            }
            BinderProxy maKey = (ByteLogger) this.zzb;
            Parcel data = maKey.obtainData();
            DefaultKeys.writeParcelable(data, bundle);
            maKey.transactVoid(data, 3);
            androidx.compose.ui.input.key.c_2.r(bundle, arguments);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle arguments) {
        ObjectWrapperHandle viewWrapper;
        try {
            Bundle bundle = new Bundle();
            androidx.compose.ui.input.key.c_2.r(arguments, bundle);
            // The current StrictMode policy is saved and replaced with one that permits everything
            // while the delegate builds its view on this thread. The finally block restores the
            // saved policy even when the call throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                MapDelegate delegate = this.zzb;
                viewWrapper = ((ByteLogger) delegate).onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundle);
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            androidx.compose.ui.input.key.c_2.r(bundle, arguments);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
        // viewWrapper is assigned only inside the try, and the catch always throws, so it is set
        // by this point. The unwrapped object is cast to View.
        return (View) ObjectWrapper.unwrap(viewWrapper);
    }

    @Override
    public final void onDestroy() {
        try {
            // Lifecycle calls that carry no arguments send the freshly obtained parcel unchanged
            // and differ only in their code.
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 8);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 7);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle options, @Nullable Bundle arguments) {
        // This runs outside the try. A null options bundle throws NullPointerException, and a
        // MapOptions entry of another type throws ClassCastException; neither becomes a
        // RuntimeRemoteException. A missing key yields null.
        GoogleMapOptions options2 = (GoogleMapOptions) options.getParcelable("MapOptions");
        try {
            Bundle bundle = new Bundle();
            androidx.compose.ui.input.key.c_2.r(arguments, bundle);
            MapDelegate delegate = this.zzb;
            ObjectWrapperHandle activityWrapper = ObjectWrapper.wrap(activity);
            BinderProxy maKey = (ByteLogger) delegate;
            Parcel data = maKey.obtainData();
            // Parcel writes are sequential, so the order activity, options, bundle fixes the
            // layout that the receiving side reads.
            DefaultKeys.writeBinder(data, activityWrapper);
            DefaultKeys.writeParcelable(data, options2);
            DefaultKeys.writeParcelable(data, bundle);
            maKey.transactVoid(data, 2);
            androidx.compose.ui.input.key.c_2.r(bundle, arguments);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 9);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onPause() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 6);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onResume() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 5);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            Bundle out = new Bundle();
            androidx.compose.ui.input.key.c_2.r(savedInstanceState, out);
            BinderProxy maKey = (ByteLogger) this.zzb;
            Parcel data = maKey.obtainData();
            DefaultKeys.writeParcelable(data, out);
            // Unlike the other callbacks, this one uses transactForReply, because the state to
            // save comes back in the reply parcel.
            Parcel reply = maKey.transactForReply(data, 10);
            // A non-zero flag means the reply carries the updated state bundle
            if (reply.readInt() != 0) {
                out.readFromParcel(reply);
            }
            // The reply is recycled as soon as it has been read. From here on only out is used.
            reply.recycle();
            androidx.compose.ui.input.key.c_2.r(out, savedInstanceState);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onStart() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 15);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    @Override
    public final void onStop() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 16);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    /**
     * Uses the same copy, send and copy-back pattern as onCreate, but adds no fragment MapOptions
     * and uses code 13. The bundle argument may be null and is passed to c_2.r as given.
     */
    public final void zza(@Nullable Bundle bundle) {
        try {
            Bundle out = new Bundle();
            androidx.compose.ui.input.key.c_2.r(bundle, out);
            BinderProxy maKey = (ByteLogger) this.zzb;
            Parcel data = maKey.obtainData();
            DefaultKeys.writeParcelable(data, out);
            maKey.transactVoid(data, 13);
            androidx.compose.ui.input.key.c_2.r(out, bundle);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }

    /**
     * Sends an empty parcel with code 14, following the same pattern as onStart and onStop.
     */
    public final void zzb() {
        try {
            BinderProxy maKey = (ByteLogger) this.zzb;
            maKey.transactVoid(maKey.obtainData(), 14);
        } catch (RemoteException e1) {
            throw new RuntimeRemoteException(e1);
        }
    }
}
