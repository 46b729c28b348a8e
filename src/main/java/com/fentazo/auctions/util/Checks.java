package com.fentazo.auctions.util;

/** Preconditions of the app's code: a failed one is a programming error. */
public final class Checks {

    private Checks() {
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Check failed");
        }
    }

    public static <T> T checkNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("Value must not be null");
        }
        return value;
    }

    public static <T> T checkNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
