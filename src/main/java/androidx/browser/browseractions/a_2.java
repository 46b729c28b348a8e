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
        // Kinds 6, 10 and 15: the audio session's (app.audio.DefaultKeys) error, read-status and
        // tag-result calls to its listener.
        if (b == 6) {
            app.audio.DefaultKeys.settings.onReturnEmvCardData((app.audio.ErrorCode) d, (String) e);
        }
        if (b == 10) {
            app.audio.DefaultKeys.settings.onReturnReadResult((app.audio.ReadStatus) d, (Hashtable) e);
        }
        if (b == 15) {
            app.audio.DefaultKeys.settings.onReturnTagResult((app.audio.TagWriteResult) d, (String) e);
        }
        // Kinds 7, 8, 11, 12 and 14: the audio reader's session-error, VAS, pass/fail,
        // transaction and card-state results (MessageParser, ReaderCallbackAdapter).
        if (b == 7) {
            app.audio.DefaultKeys.settings.onReturnCardInfo((app.audio.SessionError) d, (String) e);
        }
        if (b == 8) {
            app.audio.DefaultKeys.settings.onReturnVasResult((app.audio.VasResult) d, (Hashtable) e);
        }
        if (b == 11) {
            app.audio.DefaultKeys.settings.onReturnBinaryResult((app.audio.BinaryResult) d, (String) e);
        }
        if (b == 12) {
            app.audio.DefaultKeys.settings.onReturnEncryptResult((app.audio.TransactionResult2) d, (Hashtable) e);
        }
        if (b == 14) {
            app.audio.DefaultKeys.settings.onReturnReadCardData((app.audio.CardStatus) d, (Hashtable) e);
        }
    }
}
