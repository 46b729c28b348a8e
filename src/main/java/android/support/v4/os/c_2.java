/*
 * Packs several unrelated deferred tasks into one Runnable, whose behaviour is chosen by the type
 * code c that a constructor sets. Every task reads its inputs from the same three fields: a target
 * k, an int d and an argument e, each cast to whatever that type expects. The constructor
 * arguments must therefore match the chosen type, or run fails with a ClassCastException. The
 * types deliver ResultReceiver, activity and permission results, report font and emoji callbacks,
 * retry an audio volume, send a data chunk to a device, forward futures, set a bottom sheet state
 * and, for any other type, finish Bluetooth LE service discovery.
 */
package android.support.v4.os;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.g_2;
import androidx.activity.result.d_2;
import androidx.browser.customtabs.e_2;
import androidx.core.app.ActivityCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

import com.bbpos.bbdevice.l_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.z1_2;

import app.audio.AudioConfig;
import app.audio.DeviceCommand;
import app.audio.DefaultKeys;
import app.audio.ErrorCode;
import app.bluetooth.BluetoothLeController;
import app.bluetooth.GattCallbackHolder;
import app.emv.EmvTerminal;
import app.switchmap.BBDeviceController;
import app.switchmap.ResultCode;

import androidx.activity.result.contract.ActivityResultContract;

import logging.DeviceLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class c_2 implements Runnable {
    /**
     * Argument for the task; its type depends on c, for example a Bundle for type 0, a permission
     * array for type 4 or the callback list for type 6.
     */
    public final Object e;
    /**
     * Int input whose meaning depends on c: a result code, request code, volume, byte count, sheet
     * state, future index or GATT status.
     */
    public final int d;
    /**
     * Object the task acts on, such as a receiver, registry, activity or GATT connection; in type
     * 6 it holds the failure Throwable instead.
     */
    public final Object k;
    // selects which task run() performs
    public int c;

    @Override
    public final void run() {
        int type = this.c;
        int count = 0;
        switch (type) {
            // Runs the delivery that send posted to the receiver's Handler, passing result code d
            // and Bundle e.
            case 0:
                ((ResultReceiver) this.k).onReceiveResult(this.d, (Bundle) this.e);
                return;
            // Delivers a synchronously known result for request code d. If no key is stored under
            // d in a, nothing happens. If the key has no record or the record's callback is null,
            // the key is removed from g and the result is put in f under that key. Otherwise the
            // callback fires only when removing the key from d succeeds, so each launch is
            // answered at most once.
            case 1:
                g_2 activityResultRegistry = (g_2) this.k;
                Object result = ((ActivityResultContract.SynchronousResult) this.e).getValue();
                int requestCode = this.d;
                String key = (String) activityResultRegistry.a.get(Integer.valueOf(requestCode));
                if (key != null) {
                    d_2 callbackRecord = (d_2) activityResultRegistry.e.get(key);
                    if (callbackRecord == null || callbackRecord.a == null) {
                        activityResultRegistry.g.remove(key);
                        activityResultRegistry.f.put(key, result);
                        return;
                    } else if (activityResultRegistry.d.remove(key)) {
                        callbackRecord.a.onActivityResult(result);
                    } else {
                        return;
                    }
                }
                return;
            // Reports a failed IntentSender launch for request code d, passing 0 and an intent
            // whose action and extra carry the SendIntentException in e.
            case 2:
                g_2 activityResultRegistry2 = (g_2) this.k;
                activityResultRegistry2.a(this.d, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.e));
                return;
            case 3:
                ((e_2) this.k).getClass();
                throw null;
            // Answers a permission request without prompting. Each name's current grant state is
            // read from the package manager into the same position, then handed to the activity's
            // callback with request code d. The activity must implement
            // OnRequestPermissionsResultCallback, and an empty array still triggers the callback
            // with an empty result array.
            case 4:
                String[] permissions = (String[]) this.e;
                int[] grantResults = new int[permissions.length];
                Activity activity = (Activity) this.k;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                int length = permissions.length;
                while (count < length) {
                    grantResults[count] = packageManager.checkPermission(permissions[count], packageName);
                    count++;
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(this.d, permissions, grantResults);
                return;
            // Reports a font request failure to the callback in e, with reason code d.
            case 5:
                ((FontsContractCompat.FontRequestCallback) this.e).onTypefaceRequestFailed(this.d);
                return;
            // Notifies every emoji init callback in the copied list. Load state 1 means success;
            // any other value means failure with the Throwable in k, which is null when the task
            // was built through the two-argument constructors.
            case 6:
                List list = (List) this.e;
                int size = list.size();
                if (this.d != 1) {
                    for (int index = 0; index < size; index++) {
                        ((EmojiCompat.InitCallback) list.get(index)).onFailed((Throwable) this.k);
                    }
                    return;
                }
                while (count < size) {
                    ((EmojiCompat.InitCallback) list.get(count)).onInitialized();
                    count++;
                }
                return;
            case 7:
                // Set the volume until it sticks, giving up after 10 attempts
                AudioManager audioManager;
                int volume;
                do {
                    audioManager = (AudioManager) this.e;
                    volume = this.d;
                    // The volume is set and logged before any check, so even a first success is
                    // followed by a one second pause before the loop ends.
                    audioManager.setStreamVolume(3, volume, 1);
                    DefaultKeys emvSwipeController = (DefaultKeys) this.k;
                    emvSwipeController.getClass();
                    DeviceLogger.log("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (7)");
                    count++;
                    // After the tenth call the loop returns with no pause or final check, so at
                    // most 10 calls span about 9 seconds; an interrupted sleep is ignored and the
                    // loop goes on.
                    if (count < 10) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ignored) {
                        }
                    } else {
                        return;
                    }
                } while (audioManager.getStreamVolume(3) != volume);
                return;
            // Sends one chunk of payload only when awaitCardData on the target returns true, and
            // never in USB mode, where CMD_NOT_AVAILABLE is reported instead.
            case 8:
                DefaultKeys emvSwipeController2 = (DefaultKeys) this.k;
                if (emvSwipeController2.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        emvSwipeController2.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
                        return;
                    }
                    // The frame is the command header, the total chunk count, this chunk's index,
                    // then the first d bytes of the array in e. For a 500-byte sendData the count
                    // is ceil(500 / 240.0) = 3.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byteArrayOutputStream.write(AudioConfig.commandHeader);
                    // total number of 240-byte chunks
                    byteArrayOutputStream.write((int) Math.ceil(((double) DefaultKeys.sendData.length) / 240.0d));
                    // chunkIndex is incremented before it is written, so the shared counter
                    // advances once per chunk sent. write(int) keeps only the low 8 bits, so the
                    // count and index each go out as one byte.
                    byteArrayOutputStream.write(++DefaultKeys.chunkIndex);
                    byteArrayOutputStream.write((byte[]) this.e, 0, this.d);
                    // Unlike type 9, this path resets the transaction handler before sending
                    // rather than the audio player's sequence.
                    DefaultKeys.transactionHandler.reset();
                    // A false return from sendCommand is reported as DEVICE_BUSY; success reports
                    // nothing.
                    if (!DefaultKeys.sendCommand(new DeviceCommand(byteArrayOutputStream.toByteArray(), (byte) 104))) {
                        emvSwipeController2.reportError(ErrorCode.DEVICE_BUSY, "");
                        return;
                    }
                    return;
                }
                return;
            // Builds and sends the same chunk frame as type 8, without the awaitCardData check,
            // and resets the audio player's sequence to 0 instead of the transaction handler.
            case 9:
                if (DefaultKeys.usbMode) {
                    ((DefaultKeys) this.k).reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
                    return;
                }
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                byteArrayOutputStream2.write(AudioConfig.commandHeader);
                byteArrayOutputStream2.write((int) Math.ceil(((double) DefaultKeys.sendData.length) / 240.0d));
                byteArrayOutputStream2.write(++DefaultKeys.chunkIndex);
                byteArrayOutputStream2.write((byte[]) this.e, 0, this.d);
                DefaultKeys.audioPlayer.sequence = 0;
                if (!DefaultKeys.sendCommand(new DeviceCommand(byteArrayOutputStream2.toByteArray(), (byte) 104))) {
                    ((DefaultKeys) this.k).reportError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
                return;
            // Passes the account selection result in e and the value d to the settings handler.
            case 10:
                DefaultKeys.settings.onReturnAccountSelectionResult((l_2) this.e, this.d);
                return;
            // Hands the result code in e and the value d to the controller's listener.
            case 11:
                ((BBDeviceController) this.k).listener.onResult((ResultCode) this.e, this.d);
                return;
            // Sets the bottom sheet state to d on whatever thread runs the task.
            case 12:
                ((BottomSheetBehavior) this.k).setState(this.d);
                return;
            // Forwards the finished future at index d to the first delegate, searching from cursor
            // e, that accepts it. The slot is cleared before forwarding, and requireNonNull fails
            // if the slot is already null, so each index is forwarded once.
            case 13:
                z1_2 futureCollector = (z1_2) this.e;
                ImmutableList immutableList = (ImmutableList) this.k;
                int futureIndex = this.d;
                ListenableFuture listenableFuture = futureCollector.d[futureIndex];
                Objects.requireNonNull(listenableFuture);
                futureCollector.d[futureIndex] = null;
                // setFuture returns false for a delegate that is already set or cancelled, so such
                // delegates are skipped. After a success, a() is called and the cursor moves past
                // the taker; for example, with cursor 1 and delegate 2 accepting, e becomes 3.
                for (int delegateIndex = futureCollector.e; delegateIndex < immutableList.size(); delegateIndex++) {
                    if (((SettableFuture) immutableList.get(delegateIndex)).setFuture(listenableFuture)) {
                        futureCollector.a();
                        futureCollector.e = delegateIndex + 1;
                        return;
                    }
                }
                // If no delegate accepts, the cursor moves to the end of the list.
                futureCollector.e = immutableList.size();
                return;
            // Completes Bluetooth LE setup after service discovery. The static deviceType picks
            // the path, and any value other than 1 or 2 does nothing.
            default:
                boolean notificationsEnabled = false;
                int mode = BluetoothLeController.deviceType;
                if (mode == 1) {
                    // Type 1 scans the services for the notify characteristic and stops at the
                    // first one on which enabling notification succeeds.
                    List<BluetoothGattService> services = ((BluetoothGatt) this.k).getServices();
                    Log.i("onServicesDiscovered", services.toString());
                    Iterator<BluetoothGattService> it = services.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        BluetoothGattService next = it.next();
                        GattCallbackHolder gattCallbackHolder = (GattCallbackHolder) this.e;
                        // The field is overwritten for every service, so it ends null when no
                        // service matches, and a match whose notification setup fails can be reset
                        // to null by a later service.
                        gattCallbackHolder.controller.notifyCharacteristic = next.getCharacteristic(BluetoothLeController.notifyCharacteristicUuid);
                        if (gattCallbackHolder.controller.notifyCharacteristic != null) {
                            Log.i("BTLE_Controller", "##Got characteristic");
                            BluetoothLeController bluetoothLeController = gattCallbackHolder.controller;
                            if (!bluetoothLeController.gatt.setCharacteristicNotification(bluetoothLeController.notifyCharacteristic, true)) {
                                Log.i("BTLE_Controller", "##Could not set characteristic");
                            } else {
                                // Writing the enable value to the client configuration descriptor
                                // turns notifications on at the remote side; the scan stops after
                                // this write whether or not the write was accepted.
                                BluetoothGattDescriptor descriptor = gattCallbackHolder.controller.notifyCharacteristic.getDescriptor(BluetoothLeController.clientConfigUuid);
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                if (gattCallbackHolder.controller.gatt.writeDescriptor(descriptor)) {
                                    notificationsEnabled = true;
                                }
                                break;
                            }
                        }
                    }
                    if (((GattCallbackHolder) this.e).controller.notifyCharacteristic == null) {
                        Log.i("BTLE_Controller", "##Could not get characteristic");
                    }
                    // onServicesReady runs only when the descriptor write was accepted, but the
                    // connection callback below is initialized either way unless a mode change is
                    // pending.
                    if (notificationsEnabled) {
                        ((GattCallbackHolder) this.e).controller.onServicesReady();
                    }
                    // A pending mode change consumes this discovery: the flag is cleared and
                    // initialization is skipped.
                    if (EmvTerminal.modeChanging) {
                        EmvTerminal.modeChanging = false;
                        return;
                    }
                    EmvTerminal.displayDirty = true;
                    BluetoothLeController.connectionCallback.initialize();
                    return;
                } else if (mode == 2) {
                    // Type 2 reads the discovery status from d; only status 0 is acted on, and any
                    // other value is just logged.
                    int status = this.d;
                    Log.i("@@@@onServicesDiscovered", "Status: " + status);
                    if (status == 0) {
                        GattCallbackHolder gattCallbackHolder2 = (GattCallbackHolder) this.e;
                        BluetoothLeController bluetoothLeController2 = gattCallbackHolder2.controller;
                        // A cached service and characteristics are kept when already set; the
                        // receive characteristic falls back to a second UUID when the first lookup
                        // returns null.
                        if (bluetoothLeController2.service == null) {
                            bluetoothLeController2.service = bluetoothLeController2.gatt.getService(BluetoothLeController.bm71ServiceUuid);
                        }
                        BluetoothLeController bluetoothLeController3 = gattCallbackHolder2.controller;
                        BluetoothGattService bluetoothGattService = bluetoothLeController3.service;
                        boolean bm71Ready = false;
                        if (bluetoothGattService != null) {
                            if (bluetoothLeController3.rxCharacteristic == null) {
                                bluetoothLeController3.rxCharacteristic = bluetoothGattService.getCharacteristic(BluetoothLeController.bm71RxUuid);
                            }
                            BluetoothLeController bluetoothLeController4 = gattCallbackHolder2.controller;
                            if (bluetoothLeController4.rxCharacteristic == null) {
                                bluetoothLeController4.rxCharacteristic = bluetoothLeController4.service.getCharacteristic(BluetoothLeController.bm71RxAltUuid);
                            }
                            BluetoothLeController bluetoothLeController5 = gattCallbackHolder2.controller;
                            if (bluetoothLeController5.txCharacteristic == null) {
                                bluetoothLeController5.txCharacteristic = bluetoothLeController5.service.getCharacteristic(BluetoothLeController.bm71TxUuid);
                            }
                            Log.i("BTLE_Controller", String.format("@@found BM71 Tx:%b, Rx:%b, ", new Object[]{Boolean.valueOf(gattCallbackHolder2.controller.txCharacteristic != null), Boolean.valueOf(gattCallbackHolder2.controller.rxCharacteristic != null)}));
                            BluetoothLeController bluetoothLeController6 = gattCallbackHolder2.controller;
                            // Both characteristics are required. The half-second sleep comes
                            // before notifications are enabled and blocks the thread running this
                            // task.
                            if (bluetoothLeController6.txCharacteristic != null && bluetoothLeController6.rxCharacteristic != null) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException ignored) {
                                }
                                BluetoothLeController.enableNotifications(gattCallbackHolder2.controller);
                                gattCallbackHolder2.controller.onServicesReady();
                                // During a mode change, input is marked pending instead of
                                // reinitializing. If gatt has become null, the cached service and
                                // characteristics are cleared and the task returns without trying
                                // the second service.
                                if (EmvTerminal.modeChanging) {
                                    EmvTerminal.inputPending = true;
                                    EmvTerminal.modeChanging = false;
                                } else if (gattCallbackHolder2.controller.gatt == null) {
                                    BluetoothLeController bluetoothLeController7 = gattCallbackHolder2.controller;
                                    bluetoothLeController7.service = null;
                                    bluetoothLeController7.rxCharacteristic = null;
                                    bluetoothLeController7.txCharacteristic = null;
                                    return;
                                } else {
                                    EmvTerminal.displayDirty = true;
                                    BluetoothLeController.connectionCallback.initialize();
                                }
                                bm71Ready = true;
                            }
                        }
                        if (((GattCallbackHolder) this.e).controller.service == null) {
                            Log.i("BTLE_Controller", "##BM71, Could not get characteristic");
                            bm71Ready = false;
                        }
                        // fall back to the second module type
                        if (!bm71Ready) {
                            // The second service replaces the first unconditionally, but cached
                            // characteristics are kept, so any already found on the first service
                            // are not looked up again here.
                            BluetoothLeController bluetoothLeController8 = gattCallbackHolder2.controller;
                            bluetoothLeController8.service = bluetoothLeController8.gatt.getService(BluetoothLeController.altServiceUuid);
                            BluetoothLeController bluetoothLeController9 = gattCallbackHolder2.controller;
                            BluetoothGattService bluetoothGattService2 = bluetoothLeController9.service;
                            if (bluetoothGattService2 != null) {
                                if (bluetoothLeController9.rxCharacteristic == null) {
                                    bluetoothLeController9.rxCharacteristic = bluetoothGattService2.getCharacteristic(BluetoothLeController.altRxUuid);
                                }
                                BluetoothLeController bluetoothLeController10 = gattCallbackHolder2.controller;
                                if (bluetoothLeController10.txCharacteristic == null) {
                                    bluetoothLeController10.txCharacteristic = bluetoothLeController10.service.getCharacteristic(BluetoothLeController.altTxUuid);
                                }
                                Log.i("BTLE_Controller", String.format("@@found Lerda Tx:%b, Rx:%b, ", new Object[]{Boolean.valueOf(gattCallbackHolder2.controller.rxCharacteristic != null), Boolean.valueOf(gattCallbackHolder2.controller.txCharacteristic != null)}));
                                BluetoothLeController bluetoothLeController11 = gattCallbackHolder2.controller;
                                if (bluetoothLeController11.rxCharacteristic != null && bluetoothLeController11.txCharacteristic != null) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException ignored) {
                                    }
                                    BluetoothLeController.enableNotifications(gattCallbackHolder2.controller);
                                    gattCallbackHolder2.controller.onServicesReady();
                                    // Completes the same way as the first service, except that
                                    // gatt is not checked for null.
                                    if (EmvTerminal.modeChanging) {
                                        EmvTerminal.inputPending = true;
                                        EmvTerminal.modeChanging = false;
                                    } else {
                                        EmvTerminal.displayDirty = true;
                                        BluetoothLeController.connectionCallback.initialize();
                                    }
                                }
                            } else if (bluetoothGattService2 == null) {
                                Log.i("BTLE_Controller", "## Lerda , Could not get characteristic");
                            }
                        }
                    }
                } else {
                    return;
                }
                return;
        }
    }

    /**
     * Takes target, value, argument and type in that order, the order send uses for type 0.
     */
    public c_2(Object target, int value, Object argument, int type) {
        this.c = type;
        this.k = target;
        this.d = value;
        this.e = argument;
    }

    /**
     * Takes the argument before the target, then the value and type.
     */
    public c_2(Object argument, Object target, int value, int type) {
        this.c = type;
        this.e = argument;
        this.k = target;
        this.d = value;
    }

    /**
     * The trailing marker is not stored; it only distinguishes this overload's signature.
     */
    public c_2(Object target, Object argument, int value, int type, int marker) {
        this.c = type;
        this.k = target;
        this.e = argument;
        this.d = value;
    }

    /**
     * Wraps one callback, checked as non-null, in a list and builds a type 6 task with no
     * Throwable.
     */
    public c_2(EmojiCompat.InitCallback initCallback, int loadState) {
        this((List) Arrays.asList(new EmojiCompat.InitCallback[]{Preconditions.checkNotNull(initCallback, "initCallback cannot be null")}), loadState, null);
    }

    /**
     * Builds a type 6 task for a list of callbacks with no Throwable.
     */
    public c_2(ArrayList initCallbacks, int loadState) {
        this(initCallbacks, loadState, null);
    }

    /**
     * The list is copied, so later changes to the caller's list do not change which callbacks are
     * notified; a null list fails the precondition, while its elements are not checked.
     */
    public c_2(List initCallbacks, int loadState, Throwable throwable) {
        this.c = 6;
        Preconditions.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        this.e = new ArrayList<>(initCallbacks);
        this.d = loadState;
        this.k = throwable;
    }
}
