/*
 * Implements HapticFeedback by asking the wrapped Android View to perform haptic feedback constant
 * 9.
 */
package haptics;

import android.view.View;

import com.google.common.hash.k;

public final class ViewHaptics implements HapticFeedback {
    public final View view;

    public ViewHaptics(final View view) {
        k.i(view, "view");
        this.view = view;
    }

    public final void performHaptic() {
        view.performHapticFeedback(9);
    }
}
