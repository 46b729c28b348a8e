package com.google.android.gms.internal.measurement;

import androidx.fragment.app.x_2;

import com.path.android.jobqueue.Params;

/**
 * Shrunk helper class of the app, a second name of x_2's job parameters.
 */
public final class r2_2 {

    private r2_2() {
    }

    public static Params h(int priority, String groupId) {
        return x_2.l(priority, groupId);
    }
}
