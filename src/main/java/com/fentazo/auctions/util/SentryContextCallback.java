/*
 * Holds a Context for two roles: as a functional.Mapper it passes a String through
 * Utils.transformString with that context, and as a d1_2 its c method hands the context, cast to
 * BaseApplication, and its argument to handleSentryCallback.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import io.sentry.c1_2;
import io.sentry.d1_2;

public final class SentryContextCallback implements d1_2, functional.Mapper {
    public final Context context;

    public SentryContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public final Object apply(Object value) {
        return Utils.transformString(this.context, (String) value);
    }

    @Override
    public final void c(c1_2 sentryEvent) {
        // This path needs the stored Context to be the BaseApplication instance itself, since it
        // is cast.
        BaseApplication.handleSentryCallback((BaseApplication) this.context, sentryEvent);
    }
}
