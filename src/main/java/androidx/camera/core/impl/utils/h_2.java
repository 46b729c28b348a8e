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

    /** The values of an int-valued enum with that many constants: 1 to count. */
    public static int[] d(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
