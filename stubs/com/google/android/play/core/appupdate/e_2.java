/*
 * Stand-in for Google Play's in-app update service (the app-update library's update manager, as the
 * app's shrunk code names it): there is no Play Store here, so every check reports that no update is
 * available and no update flow starts.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;

import java.util.LinkedHashSet;
import java.util.Set;

import tasks.SuccessListener;
import updates.InstallStateCallback;

public final class e_2 {

    public final Context c;
    private final Set<InstallStateCallback> installListeners = new LinkedHashSet<>();

    public e_2(Context context) {
        c = context;
    }

    /** Asks for the app's update info; the answer is always "no update available". */
    public void requestAppUpdateInfo(SuccessListener listener) {
        listener.onSuccess(new a_2(a_2.UPDATE_NOT_AVAILABLE, 0));
    }

    public void b(InstallStateCallback listener) {
        installListeners.add(listener);
    }

    public void d(InstallStateCallback listener) {
        installListeners.remove(listener);
    }

    /** Starts the update flow of an available update; never reached, as none is ever available. */
    public static boolean c(a_2 info, ActivityResultLauncher<?> launcher, n_2 options) {
        return false;
    }
}
