package androidx.loader.content;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper. The constructor's number picks which of the merged classes it is.
 */
public final class j_2 extends Handler {
    public final int c;

    public j_2(Looper looper, int c) {
        super(looper);
        this.c = c;
    }
}
