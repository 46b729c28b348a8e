/*
 * Packs one deferred call into a Runnable that another thread or executor can run later. The kind
 * fixed at construction picks the branch in run(). Kinds 0 and 1 pass a SubscriberKit, a string
 * and a flag to one of two SubscriberKit static methods. The Context constructor fixes kind 2,
 * which sets a flag in the messaging preferences, adjusts the notification delegate and then
 * completes the supplied CompletionSource.
 */
package com.opentok.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.transition.s0_2;

import tasks.CompletionSource;

public final class a0_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    /**
     * Holds a SubscriberKit for kinds 0 and 1 or a Context for kind 2, and run() casts it to
     * match.
     */
    public final Object d;
    public final boolean k;
    /**
     * Holds a String for kinds 0 and 1 or a CompletionSource for kind 2.
     */
    public final Object e;

    public a0_2(Context context, boolean flag, CompletionSource completionSource) {
        this.c = 2;
        this.d = context;
        this.k = flag;
        this.e = completionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.c;
        boolean flag = this.k;
        Object argument = this.e;
        Object target = this.d;
        switch (kind) {
            case 0:
                SubscriberKit.v((SubscriberKit) target, (String) argument, flag);
                return;
            case 1:
                SubscriberKit.y((SubscriberKit) target, (String) argument, flag);
                return;
            default:
                Context context = (Context) target;
                CompletionSource completionSource = (CompletionSource) argument;
                try {
                    String tag = "FirebaseMessaging";
                    // Goes on only when the caller's uid equals this app's uid; otherwise it logs
                    // an error and changes no settings.
                    if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        Context applicationContext = context.getApplicationContext();
                        // Falls back to the given context when the application context is null.
                        if (applicationContext == null) {
                            applicationContext = context;
                        }
                        SharedPreferences.Editor edit = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
                        edit.putBoolean("proxy_notification_initialized", true);
                        edit.apply();
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        // A true flag calls s0_2.j, while a false flag calls s0_2.r only when the
                        // current delegate is com.google.android.gms, so any other delegate is
                        // left in place.
                        if (flag) {
                            s0_2.j(notificationManager);
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            s0_2.r(notificationManager);
                        }
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("error configuring notification delegate for package ");
                        sb.append(context.getPackageName());
                        Log.e(tag, sb.toString());
                    }
                } finally {
                    // Runs even when the uid check fails or a step throws, so anything waiting on
                    // the task is released with a null result.
                    completionSource.setResult(null);
                }
        }
    }

    /**
     * The caller chooses the kind here; any value other than 0 or 1 reaches the default branch,
     * whose Context cast fails on a SubscriberKit.
     */
    public a0_2(SubscriberKit subscriberKit, String text, boolean flag, int kind) {
        this.c = kind;
        this.d = subscriberKit;
        this.e = text;
        this.k = flag;
    }
}
