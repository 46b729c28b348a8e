/*
 * Stand-in for Google Play's app update options (see e_2): which kind of update flow to start.
 */
package com.google.android.play.core.appupdate;

public final class n_2 {

    private n_2() {
    }

    /** The options' builder; this stand-in has only the immediate kind. */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {

        public n_2 a() {
            return new n_2();
        }
    }
}
