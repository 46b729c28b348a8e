package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;

import app.emv.ReaderCommandHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bluetooth classic (SPP) link of a DeviceConnection: the RFCOMM socket and its streams.
 * DeviceConnection opens and uses them; the link state and the reader handler are shared.
 */
public final class SerialLink {
    /** True once the socket and its streams are open. */
    public static boolean ready;
    /** ACL link state, set by the link receiver. */
    public static boolean connected;
    public static ReaderCommandHandler readerHandler;
    public static ReaderCommandHandler handler;
    public static ReaderCommandHandler listener;
    /** Read what is available in one read instead of polling byte counts. */
    public static boolean bulkRead;

    public final Context context;
    public BroadcastReceiver receiver;
    public boolean receiverRegistered;
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public BluetoothSocket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public boolean busy;
    public boolean reading;
    public boolean writeRequested;
    /** Buffers of the background reader; attempts bound its wait (100 ms each). */
    public byte[] buffer = new byte[1024];
    public byte[] readBuffer = new byte[1024];
    public int attempts;
    public int maxAttempts = 300;
    public volatile boolean stopRequested;

    public SerialLink(Context context, ReaderCommandHandler packetHandler) {
        this.context = context;
        readerHandler = packetHandler;
        handler = packetHandler;
        listener = packetHandler;
    }

    /** Drops whatever the reader sent that nobody read. */
    public static void drainInput(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            while (input.available() > 0) {
                if (input.read(new byte[input.available()]) < 0) {
                    return;
                }
            }
        } catch (IOException e) {
            // the link went away
        }
    }
}
