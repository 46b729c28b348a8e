package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

/** Shrunk record of a registered launcher: its callback (a) and the contract that parses results (b). */
public final class d_2 {
    public final ActivityResultCallback a;
    public final ActivityResultContract b;

    public d_2(ActivityResultCallback callback, ActivityResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
