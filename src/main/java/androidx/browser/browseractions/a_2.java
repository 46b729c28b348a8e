package androidx.browser.browseractions;

import app.ota.OtaController;
import app.ota.OtaStatus;

import java.util.Hashtable;

/** Shrunk runnable; here kind 23 hands a target-version result to the OTA listener. */
public final class a_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    public a_2(int kind, Object owner, Object first, Object second) {
        this.b = kind;
        this.c = owner;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        if (b == 23) {
            OtaController.listener.onReturnTargetVersionResult((OtaStatus) d, (Hashtable) e);
        }
    }
}
