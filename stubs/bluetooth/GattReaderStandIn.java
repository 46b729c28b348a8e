// Stands in for the card reader on Bluetooth LE (device mode 28, whose module has one data
// characteristic) at the GATT characteristic seam: the reader's UART service with the
// characteristic 6e400003-..., which the phone writes and the reader notifies on. Installed as the
// GATT client's callback, it takes what the phone writes (writes of up to 20 bytes: a report byte 1
// and a CRC frame), passes each frame to the reader once its length field says it is complete,
// and sends the reply back as notifications of up to 20 bytes, in order on its own thread as the
// radio delivers them; every other callback goes on to the app's callback. connect() brings the
// link up as the reader accepting the connection would.
package bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import cardreader.FramedReader;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class GattReaderStandIn extends BluetoothGattCallback implements FramedReader.Sink {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID DATA = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final FramedReader reader;
    public final BluetoothGattService service;
    /** The data characteristic, written by the phone and notified by the reader. */
    public final BluetoothGattCharacteristic data;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ExecutorService radio = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "gatt-radio");
            t.setDaemon(true);
            return t;
        }
    });
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public GattReaderStandIn(FramedReader reader) {
        this.reader = reader;
        this.service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        this.data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        this.data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        reader.attach(this);
    }

    /** The GATT client this reader talks to and the app's callback behind it. */
    public void attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
    }

    /** The reader accepts the connection: the link comes up shortly after, on the radio's thread. */
    public void connect() {
        new Thread("gatt-link") {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        }.start();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(g, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] reply = null;
        if (DATA.equals(characteristic.getUuid())) {
            reply = received(characteristic.getValue());
        }
        app.onCharacteristicWrite(g, characteristic, status);
        if (reply != null) {
            send(reply);
        }
    }

    /** One write: frame bytes; the reply once a whole frame is in. */
    private synchronized byte[] received(byte[] value) {
        if (value == null) {
            return null;
        }
        written.write(value, 0, value.length);
        byte[] m = written.toByteArray();
        if (m[0] != 1) {
            written.reset();
            return FramedReader.reply(m.length > 11 ? m[11] : 0, 2, new byte[0]);
        }
        int length = FramedReader.frameLength(m, 1, m.length - 1);
        if (length < 0 || m.length - 1 < length) {
            return null;
        }
        written.reset();
        byte[] f = new byte[length];
        System.arraycopy(m, 1, f, 0, length);
        return reader.handle(f);
    }

    /** A frame to the phone as notifications, in order, from the radio's thread. */
    @Override
    public void send(final byte[] frame) {
        radio.execute(new Runnable() {
            @Override
            public void run() {
                for (int off = 0; off < frame.length; off += 20) {
                    byte[] chunk = new byte[Math.min(20, frame.length - off)];
                    System.arraycopy(frame, off, chunk, 0, chunk.length);
                    data.setValue(chunk);
                    app.onCharacteristicChanged(gatt, data);
                }
            }
        });
    }
}
