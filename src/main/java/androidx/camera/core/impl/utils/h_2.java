package androidx.camera.core.impl.utils;

/** A shrunk enum helper: the ordinal of a value numbered from 1. */
public final class h_2 {

    private h_2() {
    }

    public static int c(int value) {
        return value - 1;
    }
}
