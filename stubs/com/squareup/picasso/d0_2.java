/*
 * Stands in for Picasso's utilities as the app's shrunk code names them: a, the main thread's
 * request key builder.
 */
package com.squareup.picasso;

public final class d0_2 {

    public static final StringBuilder a = new StringBuilder();

    private d0_2() {
    }
}
