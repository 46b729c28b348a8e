/*
 * Handles Firebase Cloud Messaging callbacks. For a message, it builds a PushNotification from the
 * data map. A plain text message, meaning one with a title and message but no event type, auction
 * id or affected row id, is shown as a dialog when the app is in the foreground. Otherwise the
 * message is saved to preferences. Non-dialog messages then go either to an ordered in-package
 * broadcast or straight to NotificationHelper. For a new token, it stores the token in the
 * PushRegistrar preferences and registers the device only for registered users or builds using
 * anonymous push.
 */
package com.fentazo.auctions.fcm;

import android.content.Intent;
import android.text.TextUtils;

import com.fentazo.auctions.controller.PushRegistrar;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.SharedPreferencesHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notification.NotificationHelper;

import java.util.Map;

public final class FcmMessagingService extends FirebaseMessagingService {

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		remoteMessage.getFrom();

		final Map<String, String> data = remoteMessage.getData();
		LogUtil.LOGD("FCM", "Message received: " + data);

		// A message with no data payload is dropped: no dialog, broadcast or notification.
		if (data.isEmpty()) {
			return;
		}

		PushNotification pushNotification = new PushNotification(data);
		// All five conditions must hold. For example, a message with a title and text but also an
		// auctionId skips this block and goes only to the broadcast or notification path.
		if (!TextUtils.isEmpty(pushNotification.getTitle()) &&
				!TextUtils.isEmpty(pushNotification.getMessage()) &&
				TextUtils.isEmpty(pushNotification.getEventType()) &&
				TextUtils.isEmpty(pushNotification.getAuctionId()) &&
				TextUtils.isEmpty(pushNotification.getAffectedRowId())) {
			BaseApplication application = (BaseApplication) getApplication();
			String message = pushNotification.getMessage();
			// In the foreground, the dialog replaces the notification entirely, because the return
			// skips the broadcast or notification step below.
			if (application != null && application.isAppInForeground()) {
				application.showPushDataMessageDialog(message);
				return;
			} else {
				// In the background, the text is kept under "push_message" and execution falls
				// through, so a notification or broadcast still follows.
				if (application != null) {
					application.getSharedPreferences().putString("push_message", message);
				} else {
					// Without an application instance, the same key is written to a separately
					// created preferences store named "push_notification_data_message".
					SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.create(getApplicationContext(), "push_notification_data_message");
					sharedPreferencesHelper.putString("push_message", message);
				}
			}
		}

		if (pushNotification.isBroadcastMessage()) {
			Intent intent = new Intent();
			intent.setAction("com.fentazo.auctions.brentwoodwine.PushNotification");
			// setPackage limits delivery of the broadcast to this app's own receivers.
			intent.setPackage(getPackageName());
			intent.putExtra(PushNotification.ARG_NOTIFICATION, pushNotification);
			sendOrderedBroadcast(intent, null);
		} else {
			NotificationHelper.showNotification(getApplicationContext(), pushNotification);
		}
	}

	@Override
	public final void onNewToken(String token) {
		LogUtil.LOGD("FCM", "New token: " + token);

		PushRegistrar pushRegistrar = BaseApplication.getAppInstance().getFcmController();
		// The token is saved before the registration check, so it is kept even when the device is
		// not registered now.
		pushRegistrar.preferences.putString("key_token", token);
		if (AuthController.getInstance().isRegistered()
				|| DefaultBuildRules.getInstance().isUsingAnonymousPushNotifications()) {
			pushRegistrar.registerDevice(token);
		}
	}
}
