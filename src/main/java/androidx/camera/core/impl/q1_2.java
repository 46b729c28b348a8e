package androidx.camera.core.impl;

import androidx.core.splashscreen.SplashScreen;

/**
 * Shrunk class of the app: the splash screen's keep-on-screen condition; kind 9 keeps the splash
 * up while the branding loads.
 */
public final class q1_2 implements SplashScreen.KeepOnScreenCondition {

    public final int kind;

    public q1_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return kind == 9;
    }
}
