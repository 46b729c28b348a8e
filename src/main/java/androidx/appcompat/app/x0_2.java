package androidx.appcompat.app;

import app.emv.CardDataUtils;

/**
 * Shrunk callback holder; here the reader SDK's completion callback: the transports report the
 * mode their link came up in, and the frame mode follows it.
 */
public final class x0_2 {
    public final Object b;
    public final int c;

    public x0_2(Object owner, int kind) {
        this.b = owner;
        this.c = kind;
    }

    public final void selectMode(int mode) {
        CardDataUtils.mode = mode;
    }

    public final void W(int mode) {
        selectMode(mode);
    }
}
