package androidx.camera.core.impl.utils;

/**
 * Shrunk enum helper: the SDK's int-valued enums count from 1, and c gives the ordinal of a value
 * for the switch maps built from them.
 */
public final class h_2 {
    public static int c(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
