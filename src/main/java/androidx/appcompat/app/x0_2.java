package androidx.appcompat.app;

import app.emv.CardDataUtils;

/**
 * Shrunk callback holder; here the reader SDK's completion callback: the transports report the
 * mode their link came up in, and the frame mode follows it.
 */
public final class x0_2 {
    public final Object b;
    public final int c;
    /** As a cached job delay: whether it was read with network (d) and the delay (e). */
    public boolean d;
    public Object e;

    public x0_2(Object owner, int kind) {
        this.b = owner;
        this.c = kind;
    }

    public x0_2(boolean d, Object e) {
        this(null, 0);
        this.d = d;
        this.e = e;
    }

    public final void selectMode(int mode) {
        CardDataUtils.mode = mode;
    }

    public final void W(int mode) {
        selectMode(mode);
    }
}
