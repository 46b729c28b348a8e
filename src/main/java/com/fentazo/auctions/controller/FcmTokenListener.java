package com.fentazo.auctions.controller;

import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.firebase.messaging.l_2;

/**
 * Receives the result of the FCM token task, caches the token, and registers the device when
 * allowed.
 */
public final class FcmTokenListener implements q5.d_2, a7.a_2 {

    public FcmTokenListener(l_2 fcm) {
    }

    public FcmTokenListener() {
    }

    @Override
    public void onComplete(q5.h_2 task) {
        // This proceeds only on success with a non-null result. The token is always saved, but
        // device registration needs either a registered user or anonymous push notifications to be
        // enabled.
        if (task.i() && task.f() != null) {
            String token = (String) task.f();
            PushRegistrar fcmController = BaseApplication.getAppInstance().getFcmController();
            fcmController.preferences.putString("key_token", token);

            if (AuthController.getInstance().isRegistered() ||
                    DefaultBuildRules.getInstance().isUsingAnonymousPushNotifications()) {
                fcmController.registerDevice(token);
            }
        }
    }
}
