package com.google.android.play.core.appupdate;

/** String checks of the shrunk code. */
public final class b_2 {

    private b_2() {
    }

    /** True when the string is null, empty or only blanks. */
    public static boolean h(String value) {
        return value == null || value.trim().isEmpty();
    }
}
