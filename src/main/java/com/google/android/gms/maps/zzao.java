/*
 * Forwards a fragment's lifecycle callbacks to a remote Street View panorama delegate over Binder.
 * Each method casts zzb to StreetViewRemoteProxy, obtains an interface parcel from it, writes any
 * arguments and sends a transaction with a fixed code, so the remote side sees calls in the order
 * the host fragment makes them. Bundles go out through a fresh Bundle filled by c_2.r and come
 * back into the caller's Bundle the same way after the call. Every RemoteException is rethrown as
 * the unchecked RuntimeRemoteException, so callers need no checked-exception handling.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.compose.ui.input.key.c_2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import wrapper.ObjectWrapperHandle;

import binder.BinderProxy;

import maps.internal.ParcelWriter;

import streetview.RemoteDelegateBase;
import streetview.StreetViewRemoteProxy;

@VisibleForTesting
final class zzao implements LifecycleDelegate {
    /**
     * Declared as RemoteDelegateBase but cast to StreetViewRemoteProxy in every method, so any
     * other subtype fails with ClassCastException on first use.
     */
    private final RemoteDelegateBase zzb;
    /**
     * Read only in onCreate, for its arguments Bundle.
     */
    private final Fragment zza;

    public zzao(Fragment fragment, RemoteDelegateBase remoteDelegateBase) {
        // checkNotNull throws NullPointerException at construction, so later methods never meet a
        // null field.
        this.zzb = Preconditions.checkNotNull(remoteDelegateBase);
        this.zza = Preconditions.checkNotNull(fragment);
    }

    // The callback is wrapped in a g_2 so the remote side can call back when the panorama is ready.
    public final void getStreetViewPanoramaAsync(d_2 callback) {
        // The parcel carries only the callback wrapper, and the call returns no reply.
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            Parcel parcel = proxy.obtainInterfaceParcel();
            ParcelWriter.writeStrongInterface(parcel, new g_2(callback, 0));
            proxy.transactVoid(parcel, 12);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Runs before onCreateView, so the options added here reach the remote side before its view
     * exists.
     */
    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onCreate(@Nullable Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            c_2.r(bundle, bundleCopy);
            Bundle arguments = this.zza.getArguments();
            // A fragment with no arguments, or with arguments lacking the key, sends the copied
            // state unchanged.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                c_2.s(bundleCopy, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            Parcel parcel = proxy.obtainInterfaceParcel();
            // The Bundle sent is the copy, with the panorama options merged in, not the caller's
            // Bundle.
            ParcelWriter.writeParcelable(parcel, bundleCopy);
            proxy.transactVoid(parcel, 3);
            // Copies back only after the transaction returns; if it throws, the caller's Bundle is
            // left as it was.
            c_2.r(bundleCopy, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            c_2.r(bundle, bundleCopy);
            // The inflater and the possibly null container go across as ObjectWrapper handles, and
            // the state goes as the copied Bundle.
            ObjectWrapperHandle asBinder = ((StreetViewRemoteProxy) this.zzb).onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundleCopy);
            c_2.r(bundleCopy, bundle);
            // The remote result is unwrapped and cast to View, so a handle wrapping any other type
            // throws ClassCastException here.
            return (View) ObjectWrapper.unwrap(asBinder);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onDestroy() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            // Lifecycle calls without arguments send only the interface header; each uses its own
            // transaction code.
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 8);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onDestroyView() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 7);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onInflate(Activity activity, Bundle bundle, @Nullable Bundle bundle2) {
        try {
            Bundle bundleCopy = new Bundle();
            c_2.r(bundle2, bundleCopy);
            ObjectWrapperHandle wrappedActivity = ObjectWrapper.wrap(activity);
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            Parcel parcel = proxy.obtainInterfaceParcel();
            // Write order fixes the read order on the remote side: activity handle, then a null
            // parcelable, then the saved state.
            ParcelWriter.writeStrongInterface(parcel, wrappedActivity);
            ParcelWriter.writeParcelable(parcel, null);
            ParcelWriter.writeParcelable(parcel, bundleCopy);
            proxy.transactVoid(parcel, 2);
            c_2.r(bundleCopy, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onLowMemory() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 9);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onPause() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 6);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onResume() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 5);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            c_2.r(bundle, bundleCopy);
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            Parcel parcel = proxy.obtainInterfaceParcel();
            ParcelWriter.writeParcelable(parcel, bundleCopy);
            Parcel reply = proxy.transactForReply(parcel, 10);
            // The reply starts with a presence flag; zero means no Bundle follows, and the copy
            // keeps what was sent.
            if (reply.readInt() != 0) {
                bundleCopy.readFromParcel(reply);
            }
            // The reply parcel is recycled once it has been read, before the merge back into the
            // caller's Bundle.
            reply.recycle();
            c_2.r(bundleCopy, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onStart() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 13);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // com.google.android.gms.dynamic.LifecycleDelegate
    public final void onStop() {
        try {
            BinderProxy proxy = (StreetViewRemoteProxy) this.zzb;
            proxy.transactVoid(proxy.obtainInterfaceParcel(), 14);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
