/*
 * One BroadcastReceiver class serves many owners: the kind chosen at construction picks a branch
 * in onReceive, and target is cast to the owner type that branch expects, so a kind paired with
 * the wrong target throws ClassCastException on its first broadcast. The branches cover
 * push-device registration on network change, refreshing lot screens for outbid pushes, USB
 * permission results, classic and LE Bluetooth connection events, connectivity and airplane-mode
 * changes, measurement trigger broadcasts, app-update install progress and a cancelled-by-user
 * flag. The receiver holds no state beyond its two final fields; everything a branch changes lives
 * in its owner or in static fields of the owner's class.
 */
package com.fentazo.auctions.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.ui.AppUpdateInstallStateListener;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.util.Utils;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.na_2;
import com.google.android.gms.measurement.internal.b7_2;
import com.google.android.gms.measurement.internal.r4_2;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.play.core.install.zza;
import com.squareup.picasso.d0_2;

import app.bluetooth.BluetoothLeController;
import app.bluetooth.SerialLink;
import cardreader.BluetoothConnector;
import app.switchmap.BluetoothState;
import app.switchmap.DeviceError;
import app.switchmap.UsbDeviceTransport;
import imageloading.ConnectivityListener;
import logging.TaggedLogger;
import updates.InstallStateCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public final class ActionReceiver extends BroadcastReceiver {
    /**
     * Kinds 0 through 11 each have their own branch in onReceive; any other value, negative ones
     * included, falls to the default branch.
     */
    public final int kind;
    /**
     * The owner object whose fields and methods the chosen branch uses; its real type must match
     * the kind, since each branch casts it without checking.
     */
    public final Object target;

    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Has the same effect as the other two-argument constructor; only the order of the parameters
     * differs.
     */
    public ActionReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PushNotification pushNotification;
        // The kind selects which owner object handles the broadcast.
        switch (this.kind) {
            case 0:
                PushRegistrar pushRegistrar = (PushRegistrar) this.target;
                pushRegistrar.getClass();
                PushRegistrar.logDebug("Network state changed");
                // Registration is attempted only when a network is up, a token is stored and the
                // registered flag is false. For example, a token is saved but the flag is false
                // after a failed registration; when the network returns, registerDevice runs with
                // the stored token. With the flag already true, or with no token yet, the branch
                // only logs.
                if (Utils.isNetworkAvailable()) {
                    PushRegistrar.logDebug("Network available");
                    if (pushRegistrar.hasToken()) {
                        boolean bool = pushRegistrar.preferences.getBool("key_device_registered");
                        PushRegistrar.logDebug(String.format("Device registered on server: %s", bool ? "yes" : "no"));
                        if (!bool) {
                            pushRegistrar.registerDevice(pushRegistrar.preferences.getString("key_token"));
                            return;
                        }
                        return;
                    }
                    return;
                }
                PushRegistrar.logDebug("Network unavailable");
                return;
            case 1:
                pushNotification = (PushNotification) intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
                LotQueryFragment lotQueryFragment;
                // Only a push whose event type, trimmed and compared ignoring case, is the outbid
                // type gets through, and only while the activity still has its lot query fragment;
                // any other push returns early without aborting, so other receivers still get it.
                if (pushNotification == null || TextUtils.isEmpty(pushNotification.getEventType()) || pushNotification.getEventType().trim().compareToIgnoreCase(PushNotification.MSG_OUTBID_NOTIFICATION) != 0 || (lotQueryFragment = ((AuctionLotsActivity) this.target).getLotQueryFragment()) == null) {
                    return;
                }
                lotQueryFragment.reloadItemIfVisible(pushNotification.getAffectedRowId());
                // Stops this ordered broadcast from reaching receivers of lower priority. It runs
                // only after the fragment was asked to reload the affected item.
                abortBroadcast();
                return;
            case 2:
                pushNotification = (PushNotification) intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
                if (pushNotification == null || TextUtils.isEmpty(pushNotification.getEventType()) || pushNotification.getEventType().trim().compareToIgnoreCase(PushNotification.MSG_OUTBID_NOTIFICATION) != 0) {
                    return;
                }
                ItemReviewSinglePaneActivity itemReviewSinglePaneActivity = (ItemReviewSinglePaneActivity) this.target;
                String localLotId = itemReviewSinglePaneActivity.lotId;
                LotItemReviewFragment lotItemReviewFragment;
                // Narrows the push to the lot this activity shows: lotId must equal the affected
                // row id ignoring case, so "A12" matches "a12". A null lotId or a missing fragment
                // drops the push and leaves the broadcast running.
                if (localLotId == null || localLotId.compareToIgnoreCase(pushNotification.getAffectedRowId()) != 0 || (lotItemReviewFragment = itemReviewSinglePaneActivity.getLotItemReviewFragment()) == null) {
                    return;
                }
                lotItemReviewFragment.refresh();
                // As in kind 1, the broadcast is consumed only once the fragment has refreshed.
                abortBroadcast();
                return;
            case 3:
                if ("com.bbpos.usbhost.USB_PERMISSION".equals(intent.getAction())) {
                    // The permission result is handled while holding this receiver's monitor, so
                    // two results delivered to the same receiver run one after the other.
                    synchronized (this) {
                        UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                        if (intent.getBooleanExtra("permission", false)) {
                            // Granted with a device: the communication interface found on that
                            // device is passed to connect together with the device. Granted
                            // without a device skips connecting but still unregisters the handler.
                            if (usbDevice != null) {
                                UsbDeviceTransport usbDeviceTransport = (UsbDeviceTransport) this.target;
                                usbDeviceTransport.getClass();
                                ((UsbDeviceTransport) this.target).getClass();
                                UsbInterface findCommunicationInterface = UsbDeviceTransport.findCommunicationInterface(usbDevice);
                                ((UsbDeviceTransport) this.target).connect(usbDevice, findCommunicationInterface);
                            }
                            try {
                                // unregisterReceiver throws IllegalArgumentException when the
                                // handler is not registered; swallowing it lets a second result,
                                // or one arriving after teardown, finish normally.
                                context.unregisterReceiver(((UsbDeviceTransport) this.target).responseHandler);
                            } catch (IllegalArgumentException ignored) {
                            }
                        } else {
                            // Denied: the handler is unregistered first, then the transport's
                            // listener gets USB_DEVICE_PERMISSION_DENIED with an empty message.
                            UsbDeviceTransport usbDeviceTransport2 = (UsbDeviceTransport) this.target;
                            Objects.toString(usbDevice);
                            usbDeviceTransport2.getClass();
                            try {
                                context.unregisterReceiver(((UsbDeviceTransport) this.target).responseHandler);
                            } catch (IllegalArgumentException ignored) {
                            }
                            ((UsbDeviceTransport) this.target).listener.onError(DeviceError.USB_DEVICE_PERMISSION_DENIED, "");
                        }
                    }
                    return;
                }
                // Attach and detach only read the device id and change no connection state here.
                if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(intent.getAction())) {
                    UsbDevice usbDevice2 = (UsbDevice) intent.getParcelableExtra("device");
                    UsbDeviceTransport usbDeviceTransport3 = (UsbDeviceTransport) this.target;
                    usbDevice2.getDeviceId();
                    usbDeviceTransport3.getClass();
                    return;
                }
                if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction())) {
                    UsbDevice usbDevice3 = (UsbDevice) intent.getParcelableExtra("device");
                    UsbDeviceTransport usbDeviceTransport4 = (UsbDeviceTransport) this.target;
                    usbDevice3.getDeviceId();
                    usbDeviceTransport4.getClass();
                    return;
                }
                return;
            case 4:
                BluetoothConnector bluetoothConnector = (BluetoothConnector) this.target;
                intent.getAction();
                Object lock = BluetoothConnector.lock;
                bluetoothConnector.getClass();
                String action = intent.getAction();
                if (action.equals("android.bluetooth.device.action.FOUND")) {
                    BluetoothState bluetoothState = ((BluetoothConnector) this.target).state;
                    return;
                }
                if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
                    ((BluetoothConnector) this.target).getClass();
                    BluetoothConnector bluetoothConnector2 = (BluetoothConnector) this.target;
                    // While the connector is still scanning for a classic device, a finished
                    // discovery is started again, so scanning continues until the state leaves
                    // SCANNING_BTV2. A discovery still in progress is cancelled first; in any
                    // other state the event is ignored.
                    if (bluetoothConnector2.state == BluetoothState.SCANNING_BTV2) {
                        if (bluetoothConnector2.bluetoothAdapter.isDiscovering()) {
                            ((BluetoothConnector) this.target).bluetoothAdapter.cancelDiscovery();
                        }
                        ((BluetoothConnector) this.target).bluetoothAdapter.startDiscovery();
                        return;
                    }
                    return;
                }
                if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    // The -1 defaults mean an intent missing either extra never matches the
                    // bonding test below.
                    int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", -1);
                    int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                    // Bonding finished (bonded or none): wake the thread waiting on the lock.
                    if (previousBondState == 11 && (bondState == 12 || bondState == 10)) {
                        // notify may only be called while holding the lock's monitor, hence the
                        // synchronized block. 11, 12 and 10 are the platform's BOND_BONDING,
                        // BOND_BONDED and BOND_NONE, so only the end of a bonding attempt wakes
                        // the waiter.
                        synchronized (BluetoothConnector.lock) {
                            BluetoothConnector.lock.notify();
                        }
                        return;
                    }
                    return;
                }
                if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                    ((BluetoothConnector) this.target).getClass();
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    BluetoothConnector bluetoothConnector3 = (BluetoothConnector) this.target;
                    Objects.toString(bluetoothDevice);
                    bluetoothConnector3.getClass();
                    Objects.toString(((BluetoothConnector) this.target).state);
                    BluetoothConnector bluetoothConnector4 = (BluetoothConnector) this.target;
                    BluetoothState bluetoothState2 = bluetoothConnector4.state;
                    BluetoothState bluetoothState3 = BluetoothState.CONNECTING_BTV2;
                    // A disconnect is reported only while connecting or connected over the classic
                    // link, and only for the device this connector holds: the event's address must
                    // equal the stored device's address. An ACL drop of any other device is
                    // ignored.
                    if (bluetoothState2 == bluetoothState3 || bluetoothState2 == BluetoothState.CONNECTED_BTV2) {
                        BluetoothDevice bluetoothDevice2 = bluetoothConnector4.device;
                        if (bluetoothDevice2 != null && bluetoothDevice.getAddress().equals(((BluetoothConnector) this.target).device.getAddress())) {
                            ((BluetoothConnector) this.target).callback.onDeviceDisconnected();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (action.equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    ((BluetoothConnector) this.target).bluetoothAdapter.getState();
                    BluetoothConnector bluetoothConnector5 = (BluetoothConnector) this.target;
                    BluetoothState bluetoothState4 = bluetoothConnector5.state;
                    // Adapter states 10 and 13 are the platform's STATE_OFF and STATE_TURNING_OFF.
                    // While connected over either link, the radio going down is reported as a
                    // device disconnect; turning on, or any state change while not connected, is
                    // ignored.
                    if (bluetoothState4 == BluetoothState.CONNECTED_BTV2 || bluetoothState4 == BluetoothState.CONNECTED_BTV4) {
                        int state = bluetoothConnector5.bluetoothAdapter.getState();
                        if (state == 10 || state == 13) {
                            ((BluetoothConnector) this.target).callback.onDeviceDisconnected();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                com.bumptech.glide.manager.d_2 monitor = (com.bumptech.glide.manager.d_2) this.target;
                // The old value of e is kept so that action is taken only on a change. For
                // example, false then true logs at level 3 (Log.DEBUG, when enabled) and calls the
                // tracker's h while holding the request manager's lock. True then false only
                // touches the listener. An unchanged value does nothing.
                boolean wasConnected = monitor.e;
                monitor.e = com.bumptech.glide.manager.d_2.a(context);
                if (wasConnected != ((com.bumptech.glide.manager.d_2) this.target).e) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((com.bumptech.glide.manager.d_2) this.target).e);
                    }
                    com.bumptech.glide.manager.d_2 monitor2 = (com.bumptech.glide.manager.d_2) this.target;
                    ConnectivityListener connectivityListener = monitor2.d;
                    if (monitor2.e) {
                        RequestManager requestManager = connectivityListener.requestManager;
                        synchronized (requestManager) {
                            connectivityListener.requestTracker.h();
                        }
                        return;
                    } else {
                        connectivityListener.getClass();
                        return;
                    }
                }
                return;
            case 6:
                x4_2 measurementService = (x4_2) this.target;
                // A null intent, a null action and any action other than TRIGGERS_AVAILABLE each
                // write an error through s.s.e and return; only the trigger action goes further.
                if (intent == null) {
                    x4_2.e(measurementService.s);
                    measurementService.s.s.e("App receiver called with null intent");
                    return;
                }
                String action2 = intent.getAction();
                if (action2 == null) {
                    x4_2.e(measurementService.s);
                    measurementService.s.s.e("App receiver called with null action");
                    return;
                } else if (!action2.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    x4_2.e(measurementService.s);
                    measurementService.s.s.e("App receiver called with unknown action");
                    return;
                } else {
                    na_2.a();
                    // The trigger work is queued on t only when M(null, D0) returns true;
                    // otherwise the broadcast is dropped without logging.
                    if (measurementService.q.M(null, t_2.D0)) {
                        x4_2.e(measurementService.s);
                        measurementService.s.y.e("App receiver notified triggers are available");
                        r4_2 scheduler = measurementService.t;
                        x4_2.e(scheduler);
                        scheduler.M(new b7_2(1, measurementService));
                        return;
                    }
                    return;
                }
            case 7:
                com.google.android.play.core.appupdate.c_2 registry = (com.google.android.play.core.appupdate.c_2) this.target;
                registry.getClass();
                // Install broadcasts for another package are logged and ignored. The test compares
                // this app's package name to the extra, so a broadcast without package.name is
                // ignored too.
                if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
                    registry.a.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
                    return;
                }
                registry.a.log("List of extras in received intent:");
                // Logs every extra. getExtras is not null here, because the package.name check
                // above has already found an extra.
                for (String str : intent.getExtras().keySet()) {
                    registry.a.log("Key: %s; value: %s", str, intent.getExtras().get(str));
                }
                TaggedLogger logger = registry.a;
                logger.log("List of extras in received intent needed by fromUpdateIntent:");
                logger.log("Key: %s; value: %s", "install.status", Integer.valueOf(intent.getIntExtra("install.status", 0)));
                logger.log("Key: %s; value: %s", "error.code", Integer.valueOf(intent.getIntExtra("error.code", 0)));
                // Missing extras default to 0, so a broadcast without install.status yields status
                // 0, which none of the status branches below act on.
                zza installState = new zza(intent.getIntExtra("install.status", 0), intent.getLongExtra("bytes.downloaded", 0L), intent.getLongExtra("total.bytes.to.download", 0L), intent.getIntExtra("error.code", 0), intent.getStringExtra("package.name"));
                registry.a.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState);
                synchronized (registry) {
                    // The listeners are read from a copy of d taken under the registry's lock, so
                    // the set can change while a listener runs without breaking this loop.
                    Iterator iterator = new HashSet(registry.d).iterator();
                    while (iterator.hasNext()) {
                        InstallStateCallback listener = (InstallStateCallback) iterator.next();
                        int status = installState.a;
                        // Each registered callback is cast to AppUpdateInstallStateListener; a
                        // callback of any other type would throw ClassCastException here.
                        AppUpdateInstallStateListener appUpdateInstallStateListener = (AppUpdateInstallStateListener) listener;
                        appUpdateInstallStateListener.getClass();
                        HomeActivity homeActivity = appUpdateInstallStateListener.activity;
                        homeActivity.getClass();
                        // Status 2 is ignored and 11 calls onUpdateDownloaded. Status 4 passes the
                        // activity's install listener to the manager's d, but only when both the
                        // manager and the listener are set.
                        if (status == 2) {
                        } else if (status == 11) {
                            homeActivity.onUpdateDownloaded();
                        } else if (status == 4) {
                            com.google.android.play.core.appupdate.e_2 updateManager = homeActivity.appUpdateManager;
                            if (updateManager != null) {
                                AppUpdateInstallStateListener appUpdateInstallStateListener2 = homeActivity.installStateListener;
                                if (appUpdateInstallStateListener2 != null) {
                                    updateManager.d(appUpdateInstallStateListener2);
                                }
                            }
                        }
                    }
                }
                return;
            case 8:
                String action3 = intent.getAction();
                // The connected flag and the listener are static on SerialLink, so this branch
                // changes state shared by every SerialLink user, not something held by target.
                if ("android.bluetooth.device.action.FOUND".equals(action3)) {
                    BluetoothDevice bluetoothDevice3 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    return;
                } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action3)) {
                    SerialLink.connected = true;
                    SerialLink.listener.initialize();
                    return;
                } else {
                    if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action3)) {
                        SerialLink.connected = false;
                        SerialLink.listener.onDisconnected();
                        return;
                    }
                    return;
                }
            case 9:
                String action4 = intent.getAction();
                if ("android.bluetooth.device.action.FOUND".equals(action4)) {
                    return;
                }
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action4)) {
                    // Wait until the controller reports it is ready before notifying, on a thread
                    // of its own: readiness comes from the GATT callback, not the main thread.
                    new Thread(() -> {
                        // Polls ready every 50 ms. An interrupt is ignored and the loop keeps
                        // waiting, so the thread ends only once ready becomes true.
                        while (!((BluetoothLeController) this.target).ready) {
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException ignored) {
                            }
                        }
                        BluetoothLeController.listener.initialize();
                    }).start();
                    return;
                }
                if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action4)) {
                    // Both the static connected flag and this controller's ready flag are cleared,
                    // so the next ACL_CONNECTED waits again for ready before it calls initialize.
                    BluetoothLeController.connected = false;
                    ((BluetoothLeController) this.target).ready = false;
                    BluetoothLeController.listener.onDisconnected();
                    return;
                }
                return;
            case 10:
                intent.getAction();
                return;
            // The cancelled-by-user extra defaults to false, so an intent without it passes false
            // to g.
            case 11:
                ((com.microsoft.identity.common.internal.providers.oauth2.a_2) this.target).g(intent.getBooleanExtra("com.microsoft.identity.client.request.cancelled.by.user", false));
                return;
            default:
                // Every kind without a branch above lands here and treats target as an h_2; a null
                // intent is ignored.
                if (intent != null) {
                    String action5 = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action5)) {
                        // Without a state extra nothing is sent. Otherwise true becomes arg1 = 1
                        // and false becomes arg1 = 0 of message 10 on the handler h.
                        if (intent.hasExtra("state")) {
                            boolean booleanExtra = intent.getBooleanExtra("state", false);
                            com.squareup.picasso.h_2 dispatcher = (com.squareup.picasso.h_2) this.target;
                            int airplaneMode = booleanExtra ? 1 : 0;
                            Handler handler = dispatcher.h;
                            handler.sendMessage(handler.obtainMessage(10, airplaneMode, 0));
                            return;
                        }
                        return;
                    }
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action5)) {
                        StringBuilder keyBuilder = d0_2.a;
                        // getActiveNetworkInfo returns null when there is no active network, and
                        // that null is sent unchanged as the object of message 9.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                        com.squareup.picasso.h_2 dispatcher2 = (com.squareup.picasso.h_2) this.target;
                        Handler handler2 = dispatcher2.h;
                        handler2.sendMessage(handler2.obtainMessage(9, activeNetworkInfo));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind at 7, so broadcasts reach the install-state branch with this registry as target.
     */
    public ActionReceiver(com.google.android.play.core.appupdate.c_2 registry) {
        this.kind = 7;
        this.target = registry;
    }
}
