/*
 * Stands in for Glide's default connectivity monitor as the app's shrunk code names it: whether the
 * device is connected (e, as a reads it from the connectivity service) and the listener d that its
 * broadcast receiver (ActionReceiver kind 5) tells when that flips.
 */
package com.bumptech.glide.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import imageloading.ConnectivityListener;

public final class d_2 {

    public ConnectivityListener d;
    public boolean e;

    /** Whether the device has a connected network; true when the service can't tell. */
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
