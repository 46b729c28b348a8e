/*
 * Takes the result of a push-token request and saves a successful token under "key_token" in the
 * push registrar's preferences. It then registers the device with that token only when the user is
 * registered or the build uses anonymous push notifications. The token is saved either way, and
 * neither constructor keeps any state.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.l_2;

public final class FcmTokenListener implements OnCompleteListener, a7.a_2 {

    public FcmTokenListener(l_2 fcm) {
    }

    public FcmTokenListener() {
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            String token = (String) task.getResult();
            PushRegistrar fcmController = BaseApplication.getAppInstance().getFcmController();
            fcmController.preferences.putString("key_token", token);

            if (AuthController.getInstance().isRegistered() ||
                    DefaultBuildRules.getInstance().isUsingAnonymousPushNotifications()) {
                fcmController.registerDevice(token);
            }
        }
    }
}
