package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

/**
 * The share intent builder as the app's shrunk code names it: built on an activity, b is the send
 * intent, c the chooser title and h() the intent to start.
 */
public final class g0_2 {

    public Object b;
    public Object c;

    public g0_2(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", activity.getComponentName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        this.b = intent;
    }

    /** The send intent as built. */
    public Intent h() {
        return (Intent) b;
    }
}
