/*
 * Holds one deferred call made of a target, two ints and a Comparable argument. The Session
 * constructor sets kind 0 or 1, which sends a session, a stream and both ints to Session.d or
 * Session.a. The Context constructor fixes kind 2, which hands the context, both ints and a file
 * to ProcessedAppImageCache.writeProcessedImage.
 */
package com.opentok.android;

import android.content.Context;

import com.fentazo.auctions.util.ProcessedAppImageCache;

import java.io.File;

public final class u_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Object d;
    public final int k;
    /**
     * Typed Comparable so it can hold either a Stream or a File; run() casts it to the type the
     * kind requires.
     */
    public final Comparable e;
    public final int n;

    /**
     * Always sets kind 2, so an object built this way can only reach the image-writing branch.
     */
    public u_2(Context context, int first, int second, File file) {
        this.c = 2;
        this.d = context;
        this.k = first;
        this.n = second;
        this.e = file;
    }

    @Override
    public final void run() {
        int kind = this.c;
        int second = this.n;
        int first = this.k;
        Comparable argument = this.e;
        Object target = this.d;
        switch (kind) {
            case 0:
                Session.d((Session) target, (Stream) argument, first, second);
                return;
            case 1:
                Session.a((Session) target, (Stream) argument, first, second);
                return;
            default:
                ProcessedAppImageCache.writeProcessedImage((Context) target, first, second, (File) argument);
                return;
        }
    }

    /**
     * Any kind other than 0 or 1 sends the Session to the default branch, where the Context cast
     * fails.
     */
    public u_2(Session session, Stream stream, int first, int second, int kind) {
        this.c = kind;
        this.d = session;
        this.e = stream;
        this.k = first;
        this.n = second;
    }
}
