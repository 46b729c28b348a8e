package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;

/**
 * Shows a push message as a system notification; tapping it opens the lot it is about (or the app)
 * with the push attached under PushNotification.ARG_NOTIFICATION.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "push_notifications";

    private NotificationHelper() {
    }

    public static void showNotification(Context context, PushNotification pushNotification) {
        if (pushNotification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // A push about a lot opens that lot's screen; any other opens the app.
        Intent open = !TextUtils.isEmpty(pushNotification.getAffectedRowId())
                ? new Intent(context, ItemReviewSinglePaneActivity.class)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.putExtra(PushNotification.ARG_NOTIFICATION, pushNotification);
        // One notification per lot (or auction), so a later push about it replaces the earlier one.
        String key = !TextUtils.isEmpty(pushNotification.getAffectedRowId()) ? pushNotification.getAffectedRowId()
                : String.valueOf(pushNotification.getAuctionId());
        int id = key.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = TextUtils.isEmpty(pushNotification.getTitle())
                ? context.getString(R.string.app_name) : pushNotification.getTitle();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(pushNotification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotification.getMessage()))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(id, builder.build());
    }
}
