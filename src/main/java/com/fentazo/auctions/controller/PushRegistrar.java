/*
 * Keeps this device registered with the server for FCM push. initialize listens for connectivity
 * changes, sets up Firebase and asks for a token, while registerDevice queues a background job
 * carrying the token and the installation id. Progress is kept in the sp_fcm preferences:
 * key_device_registered turns true only on a DeviceRegistered event, and false on a failure event,
 * on sign-in or in deinitialize. The constructor subscribes to the default EventBus for those
 * events. When a network appears, the kind-0 network receiver retries registration if a token is
 * stored but the flag is false.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.camera.core.impl.g0_2;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.fcm.DeviceRegistered;
import com.fentazo.auctions.fcm.DeviceRegistrationFailed;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.SharedPreferencesHelper;
import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import jobs.RegisterDeviceJob;

public final class PushRegistrar {
    public final IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    /**
     * One instance is shared by initialize, which registers it, and deinitialize, which
     * unregisters it, so both calls work on the same receiver.
     */
    public final ActionReceiver networkReceiver = new ActionReceiver(0, this);
    public final JobManager jobManager;
    public final Context context;
    public final SharedPreferencesHelper preferences;

    public PushRegistrar(Context context, JobManager jobManager) {
        this.jobManager = jobManager;
        this.context = context;
        this.preferences = SharedPreferencesHelper.create(context, "sp_fcm");
        EventBus.getDefault().register(this);
    }

    public static void logDebug(String msg) {
        Log.d("FCM", msg);
    }

    public final void deinitialize() {
        // Does nothing when anonymous push notifications are in use. Otherwise it stops listening
        // for network changes, turns off Firebase auto-init, clears the registered flag and the
        // token, and starts a thread running g0_2(10, this).
        if (DefaultBuildRules.getInstance().isUsingAnonymousPushNotifications()) {
            return;
        }
        logDebug("Deinitializing");
        try {
            this.context.unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            // unregisterReceiver throws when the receiver was never registered, for example when
            // initialize never ran; catching any exception here lets the remaining teardown still
            // run.
            logDebug("Network receiver not registered.");
        }
        try {
            TransportFactory messagingState = FirebaseMessaging.getTransportFactory();
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance();
            }
            messaging.setAutoInitEnabled(false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        this.preferences.putBool("key_device_registered", false);
        this.preferences.remove("key_token");
        new Thread(new g0_2(10, this)).start();
    }

    public final boolean hasToken() {
        boolean contains = this.preferences.contains("key_token");
        logDebug(String.format("Has token: %s", contains ? "yes" : "no"));
        return contains;
    }

    public final void initialize() {
        FirebaseMessaging messaging;
        ArrayList arrayList;
        logDebug("Initializing");
        this.context.registerReceiver(this.networkReceiver, this.networkFilter);
        // Firebase options are built from resources so the default app can be created on demand.
        FirebaseOptions.Builder optionsBuilder = new FirebaseOptions.Builder();
        optionsBuilder.setApplicationId(Preconditions.checkNotEmpty("YOUR_FIREBASE_APPLICATION_ID", "ApplicationId must be set."));
        optionsBuilder.setApiKey(Preconditions.checkNotEmpty(this.context.getString(R.string.google_api_key), "ApiKey must be set."));
        optionsBuilder.setGcmSenderId(this.context.getString(R.string.gcm_defaultSenderId));
        optionsBuilder.setProjectId(this.context.getString(R.string.project_id));
        FirebaseOptions options = optionsBuilder.build();
        // Firebase names its default app "[DEFAULT]". The loop only records whether that app is
        // already present among the apps for this context.
        arrayList = new ArrayList(FirebaseApp.getApps(this.context));
        boolean hasDefaultApp = false;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            FirebaseApp app = (FirebaseApp) iterator.next();
            if (app.getName().equals("[DEFAULT]")) {
                hasDefaultApp = true;
            }
        }
        // A token is requested only when the default app already existed and POST_NOTIFICATIONS is
        // granted. On the first call the default app is created from the options instead, and no
        // token is requested in that call.
        if (hasDefaultApp) {
            if (BaseApplication.getAppInstance().getPermissionHelper().hasPermission("android.permission.POST_NOTIFICATIONS")) {
                TransportFactory messagingState2 = FirebaseMessaging.getTransportFactory();
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance();
                }
                // The token comes from the internal instance id when there is one, else from the
                // messaging executor.
                Task task = messaging.getToken();
                task.addOnCompleteListener(new FcmTokenListener());
            }
        } else {
            FirebaseApp.initializeApp(this.context, options);
        }
        TransportFactory messagingState3 = FirebaseMessaging.getTransportFactory();
        FirebaseMessaging autoInitMessaging;
        synchronized (FirebaseMessaging.class) {
            autoInitMessaging = FirebaseMessaging.getInstance();
        }
        // Auto-init is enabled on every path through initialize, reversing what deinitialize sets.
        autoInitMessaging.setAutoInitEnabled(true);
    }

    public final void registerDevice(String token) {
        logDebug(String.format("Registering device, token=%s", token));
        DeviceEntry deviceEntry = new DeviceEntry(token, Installation.id(this.context));
        RegisterDeviceJob job = new RegisterDeviceJob(deviceEntry);
        // The registered flag is not changed here. It becomes true only when a DeviceRegistered
        // event arrives; until then the network receiver may queue this job again.
        this.jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(DeviceRegistered deviceRegistered) {
        logDebug("Device registered");
        this.preferences.putBool("key_device_registered", true);
        // Records the installation id as it is when the event arrives, next to the flag.
        this.preferences.putString("key_installation_id", Installation.id(this.context));
    }

    /**
     * A sign-in's success starts the user's registration: the device counts as unregistered (it may
     * be registered anonymously) and initialize runs again, as after deinitialize.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        this.preferences.putBool("key_device_registered", false);
        initialize();
    }

    public void onEventMainThread(DeviceRegistrationFailed deviceRegistrationFailed) {
        logDebug("Device registration failed");
        // Clearing the flag lets the next connectivity broadcast, when a token is stored, try
        // registration again.
        this.preferences.putBool("key_device_registered", false);
    }
}
