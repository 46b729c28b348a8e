/*
 * Wraps one card-reader link: either a classic Bluetooth RFCOMM serial socket (SerialLink) or a
 * Bluetooth LE GATT link (BluetoothLeController). The constructor picks one by mode and stores it
 * as an untyped controller, which each method casts again by mode. connect2 registers the
 * controller's broadcast receiver, opens the link and sets connected. sendCommand, send,
 * readResponse and readPacket then frame hex payloads with CardDataUtils, write them, poll for
 * bytes until a deadline and pass received bytes to the controller class's reader handler.
 * disconnect unregisters the receiver and tears the link down. Link state sits in static flags on
 * the controller classes (ready, linked, device), so it is shared across instances.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.appcompat.app.x0_2;

import com.fentazo.auctions.controller.ActionReceiver;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import app.emv.ApduResponse;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;

import app.audio.AudioLock;

// Unified device connection abstraction for serial and Bluetooth LE devices
public final class DeviceConnection {

    /**
     * Chooses the transport: the constructor builds a BluetoothLeController for 1 and a SerialLink
     * for any other value, while the switch statements below treat 0 as serial and every other
     * value as BLE.
     */
    public final int mode;
    /**
     * Receives the mode number after a successful connect2; only the mode values listed in
     * connect2 trigger a call.
     */
    public final x0_2 uiCallback;
    /**
     * Set true only by connect2 after the link comes up; every read and send method returns early
     * while it is false, so connect2 must run first. Volatile so other threads see the change.
     */
    public volatile boolean connected;

    // Shared reader handler (same instance for both SerialLink and BluetoothLeController)
    public final ReaderCommandHandler packetHandler;

    // Active controller instance: BluetoothLeController when mode is 1, SerialLink otherwise
    public Object controller = null;

    /* Constructor : initialize unified device connection with mode-based controller */
    public DeviceConnection(ReaderCommandHandler packetHandler, Context context, x0_2 uiCallback, int mode) {
        // Fields are assigned before the controller is built, so connected starts false until
        // connect2 succeeds.
        this.mode = mode;

        // Initialize controller field (will be cast to appropriate type)
        this.controller = null;
        // Shared fields
        this.packetHandler = packetHandler;
        this.connected = false;
        this.uiCallback = uiCallback;

        // Create controller and store it in the field
        if (mode != 1) {
            // SERIAL mode: create SerialLink
            // Looks up the current device mode; the result is not used
            int unusedMode = androidx.camera.core.impl.utils.h_2.c(EmvTerminal.deviceMode);
            this.controller = new SerialLink(context, packetHandler);
        } else {
            // BTLE mode: create BluetoothLeController
            // Looks up the current device mode; the result is not used
            int unusedMode = androidx.camera.core.impl.utils.h_2.c(EmvTerminal.deviceMode);
            this.controller = new BluetoothLeController(context, packetHandler);
        }
    }

    /**
     * Mode 0 reports the serial link's ready flag and every other mode reports the BLE linked
     * flag. Unlike connected, these flags reflect the transport itself rather than this wrapper's
     * connect2 call.
     */
    public final boolean isReady() {
        switch (mode) {
            case 0:
                SerialLink sp = (SerialLink) controller;
                return sp.ready;
            default:
                BluetoothLeController btle = (BluetoothLeController) controller;
                return btle.linked;
        }
    }

    /* Read Bluetooth Serial response with timeout */
    public final boolean readResponse(int timeoutSeconds, long startTime, ApduResponse response) {
        // Entering the empty block waits until no other thread holds the AudioLock class monitor,
        // then releases it at once.
        synchronized (AudioLock.class) {/* nothing */}

        // Works only with a SerialLink controller, since the cast below fails for a BLE
        // controller. Returns false at once when connect2 has not succeeded or the serial socket
        // is not ready, and leaves response untouched in those cases.
        if (!connected) {
            return false;
        }

        boolean success = false;
        SerialLink controller = (SerialLink) this.controller;
        if (!SerialLink.ready) {
            return false;
        }

        // Placeholder reply, 3 bytes with byte 1 set to 0x0D, which the caller keeps whenever no
        // usable reply arrives.
        byte[] response2 = new byte[3];
        int len1 = 0;
        response2[1] = (byte)0x0D;
        response.data = response2;

        // The whole reply must arrive in one read of at most 2048 bytes; the loop stops at the
        // first non-empty read.
        byte[] buffer = new byte[2048];
        Long now = System.currentTimeMillis();

        // The deadline counts from the caller's startTime, not from this call, so time already
        // spent before the call shortens the wait. For example, timeoutSeconds 5 gives 5000 ms
        // measured from startTime.
        while (now - startTime <= timeoutSeconds * 1000) {
            // A fetch in progress that has been cancelled, or interrupted by a new connection
            // attempt, ends the wait with false.
            if (EmvTerminal.fetching) {
                if (EmvTerminal.cancelled || EmvTerminal.connecting) {
                    Log.i("SDK::BT Controller", "## Transaction Cancelled ");
                    return success;
                }
            }
            // available() is checked first so read() is only called when bytes are waiting. On an
            // IOException, len1 keeps its previous value.
            try {
                len1 = controller.inputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Read data from the incoming stream
            if (len1 > 0) {
                try {
                    len1 = controller.inputStream.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // With no data yet, the loop sleeps 300 ms before polling again, so the deadline is
            // checked at roughly 300 ms steps.
            if (len1 > 0) {
                break;
            }

            Long timeout = 300l;
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            now = System.currentTimeMillis();
        }

        // Discards any bytes left beyond the chunk just read, so they cannot be taken as the reply
        // to a later command. The fetching flag is also cleared on every exit path after the loop.
        SerialLink.drainInput(controller.inputStream);
        EmvTerminal.fetching = false;

        // Process the response if data was received
        if (now - startTime <= timeoutSeconds * 1000 && len1 > 0) {
            // Runs only if the read happened inside the deadline. The full raw chunk, header and
            // trailer included, goes to the reader handler.
            byte[] received = new byte[len1];
            System.arraycopy(buffer, 0, received, 0, len1);
            CardDataUtils.bytesToHex(received);

            synchronized (AudioLock.class) {/* nothing */}

            SerialLink.readerHandler.onDataInOut(received);

            // Strips a 3-byte header and a 3-byte trailer. For example, len1 = 10 copies the 4
            // bytes at offsets 3 to 6. A reply of 6 bytes or fewer leaves the placeholder in place
            // and returns false.
            if (len1 > 6) {
                response.data = null;
                response.data = new byte[len1 - 6];
                System.arraycopy(buffer, 3, response.data, 0, len1 - 6);
                success = true;
            }
        }

        // True only when more than 6 bytes arrived in time.
        return success;
    }

    /* Read Bluetooth LE response with timeout */
    public final boolean readPacket(int timeoutSeconds, long startTime, ApduResponse response, boolean multiPacket) {
        // BLE counterpart of readResponse. It works only with a BluetoothLeController controller,
        // and it returns false without touching response when not connected or the BLE link is
        // down.
        synchronized (AudioLock.class) {/* nothing */}

        if (!connected) {
            return false;
        }

        boolean success = false;
        BluetoothLeController btleController = (BluetoothLeController) this.controller;
        // Clearing dataReady and the incoming queue before reading ensures that only bytes
        // arriving after this call are collected.
        if (BluetoothLeController.linked) {
            btleController.dataReady = false;
            // One-byte placeholder, left in place when the timed loop below gives up.
            response.data = new byte[1];
            byte[] buffer = new byte[4096];

            // The deadline is counted from startTime, so both branches see time spent before the
            // call. For example, timeoutSeconds 4 with 1500 ms already gone leaves 2500 ms.
            long timeout = timeoutSeconds * 1000;
            long remaining = timeout - (System.currentTimeMillis() - startTime);

            btleController.incoming.clear();

            // The packet-splitting loop runs only when the caller asks for it and the global mode
            // is 24. Otherwise a single read is taken as the whole reply.
            if (multiPacket && CardDataUtils.mode == 24) {
                // Display packets (bytes 10-11 = 0x61 0x01) are handed to the reader until the actual response arrives
                for (;;) {
                    // Calculate remaining time for read operation until the timeout occurs
                    long left = timeout - (System.currentTimeMillis() - startTime);

                    // Check for timeout or fetch cancellation before reading
                    if (left <= 0 || (EmvTerminal.fetching &&
                        (EmvTerminal.cancelled || EmvTerminal.connecting))) {
                        return false;
                    }

                    // readBytes receives the remaining time, so each pass waits no longer than the
                    // overall deadline.
                    int totalBytesRead = btleController.readBytes(left, buffer);

                    if (totalBytesRead > 0) {
                        int currentOffset = 0;
                        int rest;
                        while (true) {
                            rest = totalBytesRead - currentOffset;
                            // At least 14 bytes must remain so offsets 10 to 13 can be read.
                            // Anything shorter, or a packet without the 0x61 0x01 marker, ends the
                            // splitting and is treated as the reply.
                            if (rest <= 13 || buffer[currentOffset + 10] != 97 || buffer[currentOffset + 11] != 1) {
                                break;
                            }

                            // Packet length from bytes 12-13 plus 16 framing bytes
                            int packetLength = (((buffer[currentOffset + 12] & 0xFF) << 8)
                                    | (buffer[currentOffset + 13] & 0xFF)) + 16;
                            // A display packet whose declared length runs past the bytes read is
                            // not split off. For example, bytes 12 and 13 of 0x00 0x20 declare 48
                            // bytes, and with only 40 left the remainder becomes the reply as is.
                            if (packetLength > rest) {
                                break;
                            }

                            byte[] chunk = new byte[packetLength];
                            System.arraycopy(buffer, currentOffset, chunk, 0, packetLength);

                            // Process the received packet
                            ApduResponse processedResponse = new ApduResponse();
                            byte[] responseChunk = new byte[packetLength];
                            processedResponse.data = responseChunk;
                            System.arraycopy(chunk, 0, responseChunk, 0, packetLength);
                            // Each complete display packet is copied into its own ApduResponse and
                            // handed to the reader for showing, separately from the final reply.
                            BluetoothLeController.readerHandler.reader.showLcdMessages(processedResponse);

                            // Advances to the next packet in the same read, so several display
                            // packets in one chunk are each handled in order.
                            currentOffset += packetLength;
                        }

                        // Leftover bytes after the display packets form the reply. If the display
                        // packets used up the whole read, nothing is returned yet and the loop
                        // reads again after a 100 ms pause.
                        if (totalBytesRead != currentOffset) {
                            // Assign the remaining data to the response object
                            response.data = null;
                            response.data = new byte[rest];
                            System.arraycopy(buffer, currentOffset, response.data, 0, rest);

                            CardDataUtils.bytesToHex(response.data);

                            synchronized (AudioLock.class) {/* nothing */}
                            BluetoothLeController.readerHandler.onDataInOut(response.data);
                            break;
                        }

                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Single-shot read without loop
                int bytesRead2 = btleController.readBytes(remaining, buffer);
                // A single read that yields nothing returns false and leaves the one-byte
                // placeholder in response.
                if (bytesRead2 <= 0) {
                    return false;
                }
                response.data = null;
                response.data = new byte[bytesRead2];
                System.arraycopy(buffer, 0, response.data, 0, bytesRead2);

                CardDataUtils.bytesToHex(response.data);

                synchronized (AudioLock.class) {/* nothing */}

                BluetoothLeController.readerHandler.onDataInOut(response.data);
            }
            // Reached after either branch has stored a reply and passed it to the reader handler.
            // A timeout or cancel inside the loop returns false before this point.
            success = true;
        }

        return success;
    }

    /* Connect to Bluetooth device via appropriate controller */
    public final void connect2() {
        // Stays false for the serial branch. It decides the outcome only on the BLE path.
        boolean success = false;

        // First step: register the broadcast receiver once per controller. The receiverRegistered
        // flag stops duplicate registration on repeat calls, and disconnect clears it.
        switch (mode) {
            case 0:
                SerialLink spl = (SerialLink) controller;
                if (!spl.receiverRegistered) {
                    synchronized (AudioLock.class) {}

                    // The serial receiver is built with selector 8 and listens for device
                    // discovery and for ACL link up and down events.
                    spl.receiver = new ActionReceiver(8, spl);

                    IntentFilter foundFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
                    spl.context.registerReceiver(spl.receiver, foundFilter);

                    IntentFilter linkFilter = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
                    IntentFilter unlinkFilter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");

                    // The same receiver object is registered under three filters, so a single
                    // unregisterReceiver in disconnect removes all three.
                    spl.context.registerReceiver(spl.receiver, linkFilter);
                    spl.context.registerReceiver(spl.receiver, unlinkFilter);

                    spl.receiverRegistered = true;
                }
                break;
            default:
                BluetoothLeController btlec = (BluetoothLeController) controller;
                // The BLE receiver, built with selector 9, listens only for device discovery. Link
                // state for BLE comes from the GATT callback instead.
                if (!btlec.receiverRegistered) {
                    synchronized (AudioLock.class) {}

                    btlec.receiver = new ActionReceiver(9, btlec);

                    IntentFilter foundFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
                    btlec.context.registerReceiver(btlec.receiver, foundFilter);

                    btlec.receiverRegistered = true;
                }
                break;
        }

        // Second step: open the link for the selected transport and, if it comes up, mark this
        // wrapper connected.
        switch (mode) {
            case 0:
                // controller is SerialLink
                SerialLink spl = (SerialLink) controller;

                // create socket
                boolean linkReady = false;
                // An already-ready serial link is reused without opening a new socket.
                if (!SerialLink.ready) {
                    // A missing or disabled adapter leaves linkReady false, so connected is not
                    // set.
                    spl.adapter = BluetoothAdapter.getDefaultAdapter();
                    if (spl.adapter != null && spl.adapter.isEnabled()) {
                        // For modes 10 and 12 the device is chosen afresh from the bonded (paired)
                        // devices. Any other mode keeps whatever device the controller already
                        // holds.
                        if (CardDataUtils.mode == 10 || CardDataUtils.mode == 12) {
                            spl.device = null;
                            Set<BluetoothDevice> pairedDevices = spl.adapter.getBondedDevices();
                            String namePrefix = null;
                            if (CardDataUtils.mode == 10)
                                namePrefix = "BTPay";
                            else if (CardDataUtils.mode == 12)
                                namePrefix = "BT MAG";
                            // The first bonded device whose name starts with the mode's prefix
                            // wins. Devices with a null name are skipped, and with no match the
                            // device stays null and no connection is tried.
                            for (BluetoothDevice iterDevice : pairedDevices) {
                                if (iterDevice.getName() != null && iterDevice.getName().startsWith(namePrefix)) {
                                    spl.device = iterDevice;
                                    break;
                                }
                            }
                        }

                        if (spl.device != null) {
                            UUID uuid = new UUID(0x0000110100001000L, 0x800000805F9B34FBL); // Serial Port Profile
                            boolean connectFailed = false;

                            try {
                                // The insecure RFCOMM socket is opened to the standard serial
                                // profile UUID. connect() blocks until it succeeds or throws.
                                spl.socket = spl.device.createInsecureRfcommSocketToServiceRecord(uuid);
                                spl.socket.connect();

                            } catch (IOException eio) {
                                connectFailed = true;
                            }

                            // On failure the streams and socket are cleared so ready-based checks
                            // elsewhere do not use a half-open socket.
                            if (connectFailed) {
                                spl.inputStream = null;
                                spl.outputStream = null;

                                try {
                                    if (spl.socket != null) {
                                        spl.socket.close();
                                    }

                                } catch (IOException e) {
                                }

                                // Cleared whether or not close() threw.
                                spl.socket = null;
                            } else {
                                try {
                                    spl.inputStream = spl.socket.getInputStream();
                                    spl.outputStream = spl.socket.getOutputStream();
                                    SerialLink.ready = true;
                                } catch (IOException e) {
                                    spl.inputStream = null;
                                    spl.outputStream = null;
                                }
                            }

                            // Derived from the socket connect alone.
                            linkReady = !connectFailed;
                        }
                    }

                } else {
                    // The link was already ready, so this call only re-marks the wrapper as
                    // connected.
                    linkReady = true;
                }

                // The callback fires only for modes 10 and 12. Other modes connect silently.
                if (linkReady) {
                    connected = true;

                    if (CardDataUtils.mode == 10) {
                        this.uiCallback.W(10);
                    } else if (CardDataUtils.mode == 12) {
                        this.uiCallback.W(12);
                    }
                }
                break;

            default:
                // controller is BluetoothLeController
                BluetoothLeController btle = (BluetoothLeController) controller;

                // With no known device, success stays false and connected is not set.
                if (!BluetoothLeController.linked) {
                    BluetoothDevice device = BluetoothLeController.device;
                    if (device != null) {
                        // An existing GATT handle is reused. A new one is opened with autoConnect
                        // false, which makes a direct connection attempt.
                        if (btle.gatt == null) {
                            btle.gatt = device.connectGatt(btle.context, false, btle.gattCallback);
                        }

                        // With a lock, the method waits for the GATT callback to set linked.
                        // Without a lock it reports success without waiting.
                        Object lock = btle.lock;
                        if (lock != null) {
                            // Wait up to 100 x 100 ms for the link to come up
                            boolean linked = false;
                            synchronized (lock) {
                                // Wakes at least every 100 ms and re-checks the static linked
                                // flag, giving about 10 seconds in total. An interrupt ends the
                                // wait as a failure.
                                for (int attempt = 0; attempt < 100; ++attempt) {
                                    try {
                                        btle.lock.wait(100l);
                                    } catch (InterruptedException eio2) {
                                        break;
                                    }

                                    if (BluetoothLeController.linked) {
                                        linked = true;
                                        break;
                                    }
                                }
                            }
                            // False when 100 waits pass without the link coming up.
                            success = linked;
                        } else {
                            success = true;
                        }
                    }
                } else {
                    success = true;
                }

                // On success the mode callback runs for 19, 24 or 28 only, and
                // packetHandler.initialize() runs after it for every BLE success.
                if (success) {
                    connected = true;
                    // UI callback for successful connection

                    if (CardDataUtils.mode == 19) {
                        uiCallback.W(19);
                    } else if (CardDataUtils.mode == 24) {
                        uiCallback.W(24);
                    } else if (CardDataUtils.mode == 28) {
                        uiCallback.W(28);
                    }

                    packetHandler.initialize();
                }
                break;
        }
    }

    /* Send command to the device with timeout and return response */
    public final byte[] sendCommand(final int timeoutSeconds, final String hexPayload) {
        // Stays null when not connected, when the link is down, when nothing arrives in time, or
        // when a BLE write fails.
        byte[] result = null;

        switch (mode) {
            case 0:
                if (connected) {
                    SerialLink spl = (SerialLink) controller;

                    synchronized (AudioLock.class) {
                    }

                    spl.busy = false;
                    // The hex payload is wrapped in a length frame by CardDataUtils before
                    // sending.
                    byte[] frame = CardDataUtils.buildLengthFrame(hexPayload);

                    CardDataUtils.bytesToHex(frame);

                    synchronized (AudioLock.class) {
                    }

                    SerialLink spl2 = (SerialLink) controller;
                    if (SerialLink.ready) {
                        if (!spl2.busy) {
                            try {
                                // Waits 300 ms before and after the write, then drains stale input
                                // so an earlier unread reply is not taken as this one.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The timestamp is taken before the 300 ms waits and the write, so
                            // those delays count against the reply window.
                            long timestamp = System.currentTimeMillis();
                            byte[] buffer = new byte[2048];
                            int len1 = 0;
                            int length = timeoutSeconds;

                            SerialLink.drainInput(spl2.inputStream);

                            try {
                                spl2.outputStream.write(frame);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Cleared after the write so only a request raised while polling
                            // triggers the extra frame below.
                            spl2.writeRequested = false;

                            // The reply window is timeoutSeconds plus 3 seconds. For example,
                            // timeoutSeconds 5 allows 8000 ms from the timestamp.
                            while (System.currentTimeMillis() - timestamp < (timeoutSeconds + 3) * 1000) {
                                spl2.reading = true;

                                // When writeRequested is set during the wait, a CRC frame built
                                // from bytes 5 and 1 with an empty body is written before the next
                                // poll.
                                if (spl2.writeRequested) {
                                    spl2.writeRequested = false;
                                    try {
                                        spl2.outputStream.write(
                                                CardDataUtils.buildCrcFrame((byte) 5, (byte) 1, new byte[0]));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    // len1 is overwritten on each pass, so the result reflects
                                    // only the last pass: a non-matching chunk from an earlier
                                    // pass is lost if the last poll finds nothing.
                                    len1 = spl2.inputStream.available();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (len1 > 0) {
                                    try {
                                        len1 = spl2.inputStream.read(buffer);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // In mode 10 only a chunk starting with 0x02 and carrying 0x06 or
                                // 0x15 at offset 3 ends the wait. Every other mode accepts the
                                // first non-empty chunk.
                                if (CardDataUtils.mode == 10) {
                                    if (len1 > 0 && buffer[0] == 2 && (buffer[3] == 6 || buffer[3] == 21)) {
                                        break;
                                    }
                                } else {
                                    if (len1 > 0) {
                                        break;
                                    }
                                }

                                try {
                                    // Polls every 700 ms, so a reply can sit up to that long
                                    // before it is picked up.
                                    Thread.sleep(700);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // A zero timeout keeps waiting until data arrives
                                if (length == 0) {
                                    timestamp = System.currentTimeMillis();
                                }
                            }

                            spl2.reading = false;

                            // Drops anything read after the reply so the next command starts with
                            // an empty stream.
                            SerialLink.drainInput(spl2.inputStream);

                            // The whole raw chunk, including its framing, is passed to the reader
                            // handler and returned.
                            if (len1 > 0) {
                                byte[] responseData = new byte[len1];
                                System.arraycopy(buffer, 0, responseData, 0, len1);

                                spl2.busy = false;
                                CardDataUtils.bytesToHex(responseData);

                                synchronized (AudioLock.class) {
                                }

                                SerialLink.readerHandler.onDataInOut(responseData);
                                result = responseData;
                            } else {
                                spl2.busy = false;
                                result = null;
                            }
                        } else {
                            synchronized (AudioLock.class) {
                            }
                            spl2.busy = false;
                            result = null;
                        }
                    } else {
                        synchronized (AudioLock.class) {
                        }
                        spl2.busy = false;
                        result = null;
                    }

                }
                break;
            default:
                if (connected) {
                    // controller is BluetoothLeController
                    BluetoothLeController btle = (BluetoothLeController) controller;

                    synchronized (AudioLock.class) {
                    }

                    byte[] frame = CardDataUtils.buildLengthFrame(hexPayload);

                    CardDataUtils.bytesToHex(frame);

                    int retryCounter;
                    byte[] responseData;
                    synchronized (AudioLock.class) {
                        responseData = null;
                        retryCounter = 0;
                    }
                    boolean retry = true;

                    while (retry) {
                        ++retryCounter;

                        synchronized (AudioLock.class) {
                        }

                        btle = (BluetoothLeController) controller;
                        responseData = null;

                        if (BluetoothLeController.linked) {
                            long start = System.currentTimeMillis();
                            // A zero timeout becomes 3 seconds here, so BLE never waits forever.
                            // With the 2 seconds added below, that gives 5000 ms from start.
                            int length = timeoutSeconds == 0 ? 3 : timeoutSeconds;
                            byte[] readBuffer = new byte[4096];
                            // Both queues are emptied before writing so leftover traffic from an
                            // earlier command is neither resent nor read as this reply.
                            btle.outgoing.clear();
                            btle.incoming.clear();

                            // A failed write is only logged. responseData stays null, so the
                            // result is null and no retry happens.
                            if (!btle.writeBytes(frame)) {
                                AudioLock.log("BTLE_Controller", "Failed to write the command.");
                            } else {
                                // Cleared after the write so the read below waits for fresh data.
                                btle.dataReady = false;

                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (CardDataUtils.mode == 24) {
                                    // Skip packets until one carries the command byte at offset 10
                                    for (;;) {
                                        // Each pass recomputes the time left against (length + 2)
                                        // seconds from start. The loop ends when it runs out, and
                                        // responseData may still be null at that point.
                                        long remaining = (length + 2) * 1000 - (System.currentTimeMillis() - start);
                                        if (remaining <= 0) {
                                            break;
                                        }

                                        // The read is bounded by the remaining time, so the loop
                                        // cannot outlast the deadline.
                                        int dataLen = btle.readBytes(remaining, readBuffer);
                                        if (dataLen > 0) {
                                            int offset;
                                            // Skips packets whose byte 10 differs from byte 10 of
                                            // the sent frame, advancing by each packet's length:
                                            // bytes 12 to 13 plus 16. For example, 0x00 0x10 skips
                                            // 32 bytes. Fewer than 14 remaining bytes stops the
                                            // skip.
                                            for (offset = 0; dataLen - offset > 13
                                                    && readBuffer[offset + 10] != frame[10]; offset = offset
                                                            + (((readBuffer[offset + 12] & 0x00FF) << 8)
                                                                    | (readBuffer[offset + 13] & 0x00FF)) + 16);

                                            // Whatever follows the skipped packets is the reply,
                                            // including a short tail under 14 bytes. If every byte
                                            // was skipped, the loop pauses 50 ms and reads again.
                                            if (dataLen > offset) {
                                                byte[] response = new byte[dataLen - offset];
                                                System.arraycopy(readBuffer, offset, response, 0, dataLen - offset);
                                                responseData = response;

                                                CardDataUtils.bytesToHex(responseData);

                                                synchronized (AudioLock.class) {
                                                }

                                                BluetoothLeController.readerHandler.onDataInOut(responseData);
                                                break;
                                            }

                                            try {
                                                Thread.sleep(50l);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // Other modes take one read bounded by timeoutSeconds plus 2
                                    // seconds, or 5 seconds when timeoutSeconds is 0.
                                    length += 2;
                                    int dataLen = btle.readBytes(length * 1000 - (System.currentTimeMillis() - start), readBuffer);

                                    if (dataLen > 0) {
                                        responseData = new byte[dataLen];
                                        System.arraycopy(readBuffer, 0, responseData, 0, dataLen);

                                        CardDataUtils.bytesToHex(responseData);

                                        synchronized (AudioLock.class) {
                                        }

                                        BluetoothLeController.readerHandler.onDataInOut(responseData);
                                    }
                                }
                            }
                        } else {
                            synchronized (AudioLock.class) {}
                        }

                        // The result of the latest attempt replaces any earlier one, so a reply
                        // that still has byte 11 equal to 4 after the third attempt is returned as
                        // is.
                        result = responseData;

                        // Retry, up to 3 attempts, while byte 11 of the response is 4
                        retry = result != null && result.length > 11 && result[11] == 4 && retryCounter < 3;
                    }

                }
                break;
        }

        return result;
    }

    /* Send command to the device without waiting for response */
    public final void send(final String hexPayload) {
        switch (mode) {
            case 0:
                if (connected) {
                    SerialLink spl = (SerialLink) controller;

                    synchronized (AudioLock.class) {
                    }

                    // Follows the same framing, 300 ms wait and input drain as the serial path of
                    // sendCommand, but writes once and reads nothing back.
                    spl.busy = false;
                    byte[] frame = CardDataUtils.buildLengthFrame(hexPayload);

                    CardDataUtils.bytesToHex(frame);

                    synchronized (AudioLock.class) {
                    }

                    SerialLink spl2 = (SerialLink) controller;
                    if (SerialLink.ready) {
                        if (!spl2.busy) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Stale input is discarded before writing, so a later readResponse
                            // sees only bytes that arrive after this command.
                            SerialLink.drainInput(spl2.inputStream);

                            try {
                                spl2.outputStream.write(frame);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // busy ends false on every serial path, whether or not the write
                            // happened.
                            spl2.busy = false;
                        } else {
                            synchronized (AudioLock.class) {
                            }
                            spl2.busy = false;
                        }
                    } else {
                        synchronized (AudioLock.class) {
                        }
                        spl2.busy = false;
                    }

                }
                break;
            default:
                if (connected) {
                    // controller is BluetoothLeController
                    BluetoothLeController btle = (BluetoothLeController) controller;

                    synchronized (AudioLock.class) {
                    }

                    byte[] frame = CardDataUtils.buildLengthFrame(hexPayload);

                    CardDataUtils.bytesToHex(frame);

                    synchronized (AudioLock.class) {
                    }

                    btle = (BluetoothLeController) controller;
                    // When the BLE link is down the frame is dropped without any error beyond the
                    // lock wait.
                    if (BluetoothLeController.linked) {
                        btle.outgoing.clear();
                        btle.incoming.clear();

                        // A failed write is only logged. The method has no return value, so the
                        // caller cannot tell that the send failed.
                        if (!btle.writeBytes(frame)) {
                            AudioLock.log("BTLE_Controller", "Failed to write the command.");
                        }
                    } else {
                        synchronized (AudioLock.class) {
                        }
                    }
                }

                break;
        }
    }

    /* Disconnect device via appropriate controller */
    public final void disconnect() {
        // Nothing is done unless connect2 registered the receiver. A second call is therefore a
        // no-op, and a call before connect2 leaves an open link untouched.
        switch (mode) {
            case 0:
                // controller is SerialLink
                SerialLink spl = (SerialLink) controller;

                if (spl.receiverRegistered) {
                    synchronized (AudioLock.class) {
                    }

                    // One unregister removes the receiver from every filter it was registered
                    // under in connect2.
                    spl.context.unregisterReceiver(spl.receiver);

                    // Closes the socket and clears the streams and the ready flag, so the next
                    // connect2 opens a new socket.
                    if (SerialLink.ready) {
                        try {
                            if (spl.socket != null) {
                                spl.socket.close();
                            }
                        } catch (IOException e) {
                        }
                        spl.socket = null;
                        spl.inputStream = null;
                        spl.outputStream = null;

                        SerialLink.ready = false;
                    }

                    // receiverRegistered is cleared last, which lets connect2 register a fresh
                    // receiver next time.
                    System.gc();
                    spl.receiverRegistered = false;
                }
                break;
            default:
                // controller is BluetoothLeController
                BluetoothLeController btle = (BluetoothLeController) controller;

                if (btle.receiverRegistered) {
                    synchronized (AudioLock.class) {
                    }

                    // The BLE receiver is unregistered before the GATT link is closed.
                    btle.context.unregisterReceiver(btle.receiver);

                    if (BluetoothLeController.linked) {
                        if (btle.gatt != null) {
                            // Mode 24 sends a disconnect command and waits 60 ms before closing
                            // GATT, giving the reader time to receive it.
                            if (CardDataUtils.mode == 24) {
                                btle.sendDisconnect();
                                try {
                                    Thread.sleep(60l);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Closing and nulling the GATT handle makes the next connect2 call
                            // connectGatt again.
                            btle.gatt.close();
                            btle.gatt = null;
                            BluetoothLeController.linked = false;
                        }
                        // linked and device are cleared even when no GATT handle existed, so
                        // connect2 needs a new device before it can reconnect.
                        BluetoothLeController.linked = false;
                        BluetoothLeController.device = null;
                    }

                    System.gc();
                    btle.receiverRegistered = false;
                }
                break;
        }
    }

};
