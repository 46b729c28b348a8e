package com.bumptech.glide;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

/**
 * Shrunk static helpers. y0 is compose's tween in its default-argument form: the mask's bits 1, 2
 * and 4 put the default duration (300 ms), delay (0) and easing (FastOutSlowIn) in place of the
 * values given.
 */
public final class d_2 {

    private d_2() {
    }

    public static <T> TweenSpec<T> y0(int durationMillis, int delayMillis, Easing easing, int defaults) {
        return new TweenSpec<>((defaults & 1) != 0 ? 300 : durationMillis,
                (defaults & 2) != 0 ? 0 : delayMillis,
                (defaults & 4) != 0 ? EasingKt.getFastOutSlowInEasing() : easing);
    }

    /** The Azure AD token cache record's call on a token; no caller shows what it does, so nothing. */
    public static void u(String token) {
    }
}
