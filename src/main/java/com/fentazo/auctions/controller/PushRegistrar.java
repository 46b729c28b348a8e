package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.camera.core.impl.g0_2;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.fcm.DeviceRegistered;
import com.fentazo.auctions.fcm.DeviceRegistrationFailed;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.SharedPreferencesHelper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wallet.p_2;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import jobs.RegisterDeviceJob;
import tasks.ResultTask;
import tasks.TaskSource;

/**
 * Keeps push registration in step with network state and the stored token, using the sp_fcm
 * preferences.
 */
public final class PushRegistrar {
    public final IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    /**
     * Kind 0 routes connectivity broadcasts back to this registrar.
     */
    public final ActionReceiver networkReceiver = new ActionReceiver(0, this);
    public final JobManager jobManager;
    public final Context context;
    public final SharedPreferencesHelper preferences;

    public PushRegistrar(Context context, JobManager jobManager) {
        this.jobManager = jobManager;
        this.context = context;
        this.preferences = SharedPreferencesHelper.create(context, "sp_fcm");
        // Registers for DeviceRegistered and DeviceRegistrationFailed events; there is no matching
        // unregister.
        EventBus.getDefault().register(this);
    }

    public static void logDebug(String msg) {
        Log.d("FCM", msg);
    }

    public final void deinitialize() {
        // With anonymous push notifications the receiver, token and flags are left in place.
        if (DefaultBuildRules.getInstance().isUsingAnonymousPushNotifications()) {
            return;
        }
        logDebug("Deinitializing");
        // Unregistering a receiver that was never registered throws; that case is only logged.
        try {
            this.context.unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            logDebug("Network receiver not registered.");
        }
        try {
            p_2 messagingState = FirebaseMessaging.m;
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(com.google.firebase.e_2.b());
            }
            messaging.e(false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The flag and token are cleared so the next initialize treats the device as unregistered.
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
        // Registered before Firebase setup so that once a connection comes back a stored but
        // unsent token gets registered.
        this.context.registerReceiver(this.networkReceiver, this.networkFilter);
        // Firebase options are built from resources so the default app can be created on demand.
        androidx.core.app.g0_2 optionsBuilder = new androidx.core.app.g0_2();
        optionsBuilder.b = Preconditions.checkNotEmpty("YOUR_FIREBASE_APPLICATION_ID", "ApplicationId must be set.");
        optionsBuilder.a = Preconditions.checkNotEmpty(this.context.getString(R.string.google_api_key), "ApiKey must be set.");
        optionsBuilder.e = this.context.getString(R.string.gcm_defaultSenderId);
        optionsBuilder.g = this.context.getString(R.string.project_id);
        com.google.firebase.f_2 options = new com.google.firebase.f_2((String) optionsBuilder.b, (String) optionsBuilder.a, (String) optionsBuilder.c, (String) optionsBuilder.d, (String) optionsBuilder.e, (String) optionsBuilder.f, (String) optionsBuilder.g);
        synchronized (com.google.firebase.e_2.j) {
            arrayList = new ArrayList(com.google.firebase.e_2.k_2.values());
        }
        boolean hasDefaultApp = false;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            com.google.firebase.e_2 app = (com.google.firebase.e_2) iterator.next();
            app.a();
            if (app.b.equals("[DEFAULT]")) {
                hasDefaultApp = true;
            }
        }
        // A token is requested only when the default app exists and notifications are permitted;
        // otherwise the default app is created from these options.
        if (hasDefaultApp) {
            if (BaseApplication.getAppInstance().getPermissionHelper().hasPermission("android.permission.POST_NOTIFICATIONS")) {
                p_2 messagingState2 = FirebaseMessaging.m;
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance(com.google.firebase.e_2.b());
                }
                FirebaseInstanceIdInternal firebaseInstanceIdInternal = messaging.b;
                ResultTask task;
                // Without the internal instance id a task source is completed on the messaging
                // executor instead.
                if (firebaseInstanceIdInternal != null) {
                    task = firebaseInstanceIdInternal.getTokenTask();
                } else {
                    TaskSource taskSource = new TaskSource();
                    messaging.g.execute(new com.google.firebase.concurrent.a_2(3, messaging, taskSource));
                    task = taskSource.task;
                }
                task.addCompleteListener(new FcmTokenListener());
            }
        } else {
            com.google.firebase.e_2.e(this.context, options);
        }
        p_2 messagingState3 = FirebaseMessaging.m;
        FirebaseMessaging autoInitMessaging;
        synchronized (FirebaseMessaging.class) {
            autoInitMessaging = FirebaseMessaging.getInstance(com.google.firebase.e_2.b());
        }
        // Auto-init is switched on in every path, after the default app exists.
        autoInitMessaging.e(true);
    }

    /**
     * Registration runs as a background job; the result arrives as a DeviceRegistered or
     * DeviceRegistrationFailed event.
     */
    public final void registerDevice(String token) {
        logDebug(String.format("Registering device, token=%s", token));
        DeviceEntry deviceEntry = new DeviceEntry(token, Installation.id(this.context));
        RegisterDeviceJob job = new RegisterDeviceJob(deviceEntry);
        this.jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(DeviceRegistered deviceRegistered) {
        logDebug("Device registered");
        // The installation id is saved along with the flag so later checks can match it.
        this.preferences.putBool("key_device_registered", true);
        this.preferences.putString("key_installation_id", Installation.id(this.context));
    }

    public void onEventMainThread(DeviceRegistrationFailed deviceRegistrationFailed) {
        logDebug("Device registration failed");
        this.preferences.putBool("key_device_registered", false);
    }
}
