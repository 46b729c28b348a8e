package io.sentry.hints;

/**
 * Shrunk catch-all class: the constructor's number picks which of the merged classes it is.
 */
public final class f_2 {
    public final int c;

    public f_2(int c) {
        this.c = c;
    }
}
