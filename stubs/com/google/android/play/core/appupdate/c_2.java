/*
 * Stands in for Google Play's in-app update listener registry (the app-update library's registry
 * of install state listeners, as the app's shrunk code names it): its logger a and the listeners d
 * that its broadcast receiver (ActionReceiver kind 7) tells of an update's install state.
 */
package com.google.android.play.core.appupdate;

import java.util.HashSet;
import java.util.Set;

import logging.TaggedLogger;
import updates.InstallStateCallback;

public final class c_2 {

    public final TaggedLogger a = new TaggedLogger("AppUpdateListenerRegistry");
    public final Set<InstallStateCallback> d = new HashSet<>();
}
