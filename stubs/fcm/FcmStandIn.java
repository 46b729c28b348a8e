/*
 * Stands in for Firebase Cloud Messaging: Google's servers, which give an installation of the app
 * its push token and take the messages an app's server sends to a token, and Google Play services,
 * which deliver those to the app's messaging service. Here the app (in Robolectric) and the
 * auctions server replacement share one process: a token is made for the app once and kept in
 * its preferences, and a message sent to the token runs the app's messaging service (the service
 * the manifest declares for com.google.firebase.MESSAGING_EVENT) as Firebase runs it, through
 * handleIntent on a background thread with the intent Play services sends. A new token reaches
 * the service the same way (onNewToken).
 */
package fcm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FcmStandIn {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String PREFS = "fcm_stand_in";

    /** The app holding each token. */
    private static final Map<String, Context> apps = new ConcurrentHashMap<>();

    private FcmStandIn() {
    }

    /** The app instance's id, made once. */
    public static String id(Context context) {
        return value(context, "id");
    }

    /** The app's push token: made on first use (and then handed to the app's service), kept until deleted. */
    public static String token(Context context) {
        Context app = context.getApplicationContext();
        String token = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
        boolean made = token == null;
        if (made) {
            token = value(app, "token");
        }
        apps.put(token, app);
        if (made) {
            deliver(app, new Intent(ACTION_NEW_TOKEN).putExtra("token", token));
        }
        return token;
    }

    /** Forgets the app's token: messages sent to it are no longer delivered. */
    public static void deleteToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token != null) {
            apps.remove(token);
            prefs.edit().remove("token").commit();
        }
    }

    /**
     * Sends a data message to the app holding the token, as a server's send call does; false when
     * no app holds it (an unregistered token).
     */
    public static boolean send(String token, Map<String, String> data) {
        Context app = token == null ? null : apps.get(token);
        if (app == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("google.message_id", "0:" + UUID.randomUUID());
        deliver(app, intent);
        return true;
    }

    private static synchronized String value(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    /** Runs the app's messaging service for one intent on a background thread. */
    private static void deliver(Context app, Intent intent) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            Log.w("FcmStandIn", "No messaging service for " + intent.getAction());
            return;
        }
        String name = services.get(0).serviceInfo.name;
        new Thread(() -> {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(name)
                        .getDeclaredConstructor().newInstance();
                service.attach(((Application) app).getBaseContext(), null, name, null, (Application) app, null);
                service.onCreate();
                service.handleIntent(intent);
                service.onDestroy();
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w("FcmStandIn", "Cannot run " + name, e);
            }
        }, "fcm-delivery").start();
    }
}
