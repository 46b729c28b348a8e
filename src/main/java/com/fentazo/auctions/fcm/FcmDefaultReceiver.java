/*
 * Handles an incoming broadcast by taking the PushNotification stored under ARG_NOTIFICATION and
 * passing it with the context to NotificationHelper for display. FcmMessagingService sends its
 * ordered broadcast with the notification under this same key.
 */
package com.fentazo.auctions.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.LogUtil;

import notification.NotificationHelper;

public class FcmDefaultReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		LogUtil.LOGD("FcmDefaultReceiver", "FcmDefaultReceiver");

		// getParcelableExtra returns null when the extra is absent, and that null goes straight to
		// showNotification.
		PushNotification pushNotification = intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
		NotificationHelper.showNotification(context, pushNotification);
	}
}
