/*
 * Stand-in for Google Play's app update info (see e_2): the update availability (a) and install
 * status (b) of the app.
 */
package com.google.android.play.core.appupdate;

public final class a_2 {

    public static final int UPDATE_NOT_AVAILABLE = 1;

    public final int a;
    public final int b;

    public a_2(int availability, int installStatus) {
        a = availability;
        b = installStatus;
    }

    /** The intent that starts an update of the given kind, when one is allowed; none here. */
    public Object a(n_2 options) {
        return null;
    }
}
