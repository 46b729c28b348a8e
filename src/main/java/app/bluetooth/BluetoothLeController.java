package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;

import app.audio.PlaybackWorker;
import app.emv.ReaderCommandHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth LE link of a DeviceConnection. Frames go out on the TX characteristic in writes of at
 * most 20 bytes; notifications from the reader are queued in incoming and handed out by readBytes.
 * The service and characteristics are found by the discovery branch of c_2.
 */
public final class BluetoothLeController {
    /** Transparent-UART service of the BM71 module and its characteristics. */
    public static final UUID bm71ServiceUuid = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID bm71RxUuid = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
    public static final UUID bm71RxAltUuid = UUID.fromString("49535343-aca3-481c-91ec-d85e28a60318");
    public static final UUID bm71TxUuid = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
    /** UART service of the second module type. */
    public static final UUID altServiceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID altRxUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID altTxUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /** Notify characteristic searched in every service for device type 1. */
    public static final UUID notifyCharacteristicUuid = altRxUuid;
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MAX_WRITE = 20;

    public static boolean linked;
    public static boolean connected;
    public static BluetoothDevice device;
    /** 1: one notify characteristic; 2: BM71 or the second module type. */
    public static int deviceType = 2;
    public static boolean reconnectEnabled;
    public static ReaderCommandHandler readerHandler;
    public static ReaderCommandHandler commandHandler;
    public static ReaderCommandHandler connectionCallback;
    public static ReaderCommandHandler listener;

    public final Context context;
    public final GattCallbackHolder gattCallback;
    public final Object lock = new Object();
    public final List<byte[]> incoming = new ArrayList<>();
    public final List<byte[]> outgoing = new ArrayList<>();
    public final List<byte[]> responses = incoming;
    public BluetoothGatt gatt;
    public BluetoothGattService service;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public BluetoothGattCharacteristic rxCharacteristic;
    public BluetoothGattCharacteristic txCharacteristic;
    public volatile boolean dataReady;
    /** Set with dataReady; the background worker clears its own. */
    public volatile boolean active;
    public volatile boolean ready;
    public BroadcastReceiver receiver;
    public boolean receiverRegistered;
    public PlaybackWorker worker;
    private volatile boolean writeDone;

    public BluetoothLeController(Context context, ReaderCommandHandler packetHandler) {
        this.context = context;
        this.gattCallback = new GattCallbackHolder(this);
        readerHandler = packetHandler;
        commandHandler = packetHandler;
        connectionCallback = packetHandler;
        listener = packetHandler;
    }

    /** Turns on notifications of the RX characteristic (and its client configuration). */
    public static void enableNotifications(BluetoothLeController c) {
        BluetoothGattCharacteristic rx = c.rxCharacteristic;
        if (c.gatt == null || rx == null) {
            return;
        }
        c.gatt.setCharacteristicNotification(rx, true);
        BluetoothGattDescriptor descriptor = rx.getDescriptor(clientConfigUuid);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            c.gatt.writeDescriptor(descriptor);
        }
    }

    /** The link is usable: the characteristics are known. */
    public final void onServicesReady() {
        synchronized (lock) {
            linked = true;
            connected = true;
            ready = true;
            lock.notifyAll();
        }
    }

    final void onNotification(byte[] value) {
        if (value == null) {
            return;
        }
        synchronized (lock) {
            incoming.add(value.clone());
            dataReady = true;
            active = true;
            lock.notifyAll();
        }
    }

    final void onWritten(boolean ok) {
        synchronized (lock) {
            writeDone = true;
            lock.notifyAll();
        }
    }

    /** Writes a frame in chunks, each acknowledged by the GATT write callback (2 s each). */
    public final boolean writeBytes(byte[] frame) {
        BluetoothGattCharacteristic tx = txCharacteristic != null ? txCharacteristic : notifyCharacteristic;
        if (gatt == null || tx == null || frame == null) {
            return false;
        }
        for (int off = 0; off < frame.length; off += MAX_WRITE) {
            byte[] chunk = new byte[Math.min(MAX_WRITE, frame.length - off)];
            System.arraycopy(frame, off, chunk, 0, chunk.length);
            synchronized (lock) {
                writeDone = false;
                outgoing.add(chunk);
                tx.setValue(chunk);
                if (!gatt.writeCharacteristic(tx)) {
                    return false;
                }
                long end = System.currentTimeMillis() + 2000;
                while (!writeDone) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        return false;
                    }
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Waits up to timeoutMs for notifications, then keeps collecting while more arrive within
     * 100 ms. Returns the bytes copied into buffer, 0 on timeout.
     */
    public final int readBytes(long timeoutMs, byte[] buffer) {
        long end = System.currentTimeMillis() + timeoutMs;
        int total = 0;
        synchronized (lock) {
            while (true) {
                while (!incoming.isEmpty()) {
                    byte[] chunk = incoming.remove(0);
                    int n = Math.min(chunk.length, buffer.length - total);
                    System.arraycopy(chunk, 0, buffer, total, n);
                    total += n;
                }
                long left = total > 0 ? Math.min(100, end - System.currentTimeMillis()) : end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                int before = total;
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
                if (total > 0 && incoming.isEmpty() && before == total) {
                    break;
                }
            }
            dataReady = false;
        }
        return total;
    }

    /** Asks the GATT server to drop the link. */
    public final void sendDisconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
