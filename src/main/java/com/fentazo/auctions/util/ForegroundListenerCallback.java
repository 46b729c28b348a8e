/*
 * Works as a Foreground.Callback that calls one of a listener's two methods, and also implements
 * h1_2, whose d method casts its argument to SentryAndroidOptions and passes it to
 * BaseApplication.configureSentryOptions.
 */
package com.fentazo.auctions.util;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.c2_2;
import io.sentry.h1_2;

public final class ForegroundListenerCallback implements Foreground.Callback, h1_2 {
    public final int kind;

    public ForegroundListenerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void d(c2_2 sentryOptions) {
        BaseApplication.configureSentryOptions((SentryAndroidOptions) sentryOptions);
    }

    @Override
    public final void invoke(Foreground.Listener listener) {
        // Kind 0 signals foreground; every other kind signals background.
        switch (this.kind) {
            case 0:
                listener.onBecameForeground();
                return;
            default:
                listener.onBecameBackground();
                return;
        }
    }
}
