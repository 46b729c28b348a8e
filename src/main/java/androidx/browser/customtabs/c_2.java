package androidx.browser.customtabs;

import app.audio.DefaultKeys;

/** Shrunk runnable; here kind 1 hands the audio session's power-on-ICC result to its listener. */
public final class c_2 implements Runnable {
    public final String a;
    public final String b;
    public final int c;
    public final boolean d;
    public final int e;
    public final Object f;

    public c_2(String ksn, String atr, int atrLength, boolean success, int kind, Object owner) {
        this.a = ksn;
        this.b = atr;
        this.c = atrLength;
        this.d = success;
        this.e = kind;
        this.f = owner;
    }

    @Override
    public final void run() {
        if (e == 1) {
            DefaultKeys.settings.onReturnPowerOnIccResult(d, a, b, c);
        }
    }
}
