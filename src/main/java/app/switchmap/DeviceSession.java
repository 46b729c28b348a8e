package app.switchmap;

import com.microsoft.identity.common.internal.cache.d_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import transport.CardFrameDecoder;
import transport.DataWriter;

/**
 * The open link to the reader over one connection type. Frames queued with send go out through
 * the sender thread (CommandSenderThread kind 1) as packets of chunkSize bytes; the reader's
 * bytes come back through handleIncoming, which rebuilds the frames (header, control byte,
 * big-endian body length, body, checksum) and hands them to the controller.
 */
public final class DeviceSession {
    /** Value of the DF39 tag that tells the reader which link a command came over. */
    public static final Hashtable tagTable = new Hashtable();
    /** Response timeout per link type in ms, before CommandSenderThread scales it per command. */
    public static final Hashtable baseTimeouts = new Hashtable();
    public static boolean extendedCommand;
    public static boolean veryLongTimeout;
    public static boolean encryptionEnabled;
    public static byte[] sessionKey;

    public final BBDeviceController controller;
    public final ConnectionType connectionType;
    public CardFrameDecoder link;
    public final DataWriter writer;
    public d_2 reader;
    public AudioRecorder recorder;
    public boolean ready;
    public boolean secure;
    public final Object lock = new Object();
    public final Object monitor = new Object();
    public final ArrayList pending = new ArrayList();
    public final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    public ArrayList outgoingChunks = new ArrayList();
    public int chunkSize = 1024;
    public int chunkIndex;
    public int retryCount;
    public ResponseTimeoutThread timeoutThread;
    public ResponseTimeoutThread pendingTimeout;
    public final CommandSenderThread sender;
    public CommandSenderThread receiveGuard;

    static {
        // The link codes are the connection types' order; the reader's own codes are not known.
        tagTable.put(ConnectionType.AUDIO, 0);
        tagTable.put(ConnectionType.USB, 1);
        tagTable.put(ConnectionType.SERIAL, 2);
        // 1000 ms as in CommandSenderThread's example; audio adds the transfer time there.
        baseTimeouts.put(ConnectionType.AUDIO, 1000);
        baseTimeouts.put(ConnectionType.USB, 1000);
        baseTimeouts.put(ConnectionType.SERIAL, 1000);
    }

    public DeviceSession(BBDeviceController controller, ConnectionType connectionType, CardFrameDecoder link,
            DataWriter writer) {
        this.controller = controller;
        this.connectionType = connectionType;
        this.link = link;
        this.writer = writer;
        this.sender = new CommandSenderThread(this, 1);
        this.sender.start();
    }

    /** Starts listening; an audio link is ready once its recorder runs. */
    public final void open() {
        if (recorder != null) {
            recorder.start();
            ready = recorder.running;
        } else {
            ready = true;
        }
    }

    /** Restarts the audio input and drops whatever was half received. */
    public final void reset() {
        receiveBuffer.reset();
        if (recorder != null) {
            recorder.k();
        }
        open();
    }

    public final void close() {
        ready = false;
        sender.requestStop();
        synchronized (monitor) {
            monitor.notifyAll();
        }
        cancelTimeout();
        if (reader != null) {
            reader.k();
        }
        if (link != null) {
            link.onClose();
        }
    }

    public final void sendFrame(DataFrame frame) {
        send(frame);
    }

    /** Queues the frame for the sender thread. */
    public final void send(DataFrame frame) {
        synchronized (monitor) {
            pending.add(frame);
            monitor.notifyAll();
        }
    }

    public final void transmit(byte[] packet) {
        if (link != null) {
            link.writeData(packet);
        } else if (writer != null) {
            writer.write(packet);
        }
    }

    /**
     * The next chunk of the frame being sent, or with again set the chunk handed out last (what a
     * retry sends); null when there is none.
     */
    public final byte[] nextPacket(boolean again) {
        int index = again ? chunkIndex - 1 : chunkIndex;
        if (outgoingChunks == null || index < 0 || index >= outgoingChunks.size()) {
            return null;
        }
        if (!again) {
            chunkIndex++;
        }
        return (byte[]) outgoingChunks.get(index);
    }

    public final void cancelTimeout() {
        if (timeoutThread != null) {
            timeoutThread.cancelled = true;
            timeoutThread = null;
        }
        if (pendingTimeout != null) {
            pendingTimeout.cancelled = true;
            pendingTimeout = null;
        }
    }

    /** After a failed exchange over audio the decoder starts over from silence. */
    public final void resetAudio() {
        receiveBuffer.reset();
        if (recorder != null && recorder.decoder != null) {
            recorder.decoder.monitor.reset();
        }
    }

    /**
     * Plain frames need no key exchange; with encryption on, the session is secure once a
     * session key is set.
     */
    public final void prepareSession() {
        secure = !encryptionEnabled || sessionKey != null;
        if (!secure) {
            controller.postError(DeviceError.ILLEGAL_STATE, "No session key");
        }
    }

    /**
     * Adds the bytes to what is buffered and takes every whole frame out of it. A frame whose
     * checksum fails is dropped with a CRC error; a good one ends the wait for a reply: the rest
     * of a chunked frame goes out, or the frame goes to the controller. Half a frame left over
     * is dropped if it isn't completed within 500 ms.
     */
    public final void handleIncoming(byte[] data) {
        if (receiveGuard != null) {
            receiveGuard.requestStop();
            receiveGuard = null;
        }
        receiveBuffer.write(data, 0, data.length);
        while (true) {
            byte[] buffered = receiveBuffer.toByteArray();
            if (buffered.length < 5) {
                break;
            }
            int frameLength = 5 + (((buffered[3] & 0xff) << 8) | (buffered[4] & 0xff));
            if (buffered.length < frameLength + 1) {
                break;
            }
            byte[] frame = new byte[frameLength];
            System.arraycopy(buffered, 0, frame, 0, frameLength);
            receiveBuffer.reset();
            receiveBuffer.write(buffered, frameLength + 1, buffered.length - frameLength - 1);
            if (codec.Checksum.computeChecksum(frame) != buffered[frameLength]) {
                controller.postError(DeviceError.CRC_ERROR, "");
                continue;
            }
            cancelTimeout();
            retryCount = 0;
            byte[] next = nextPacket(false);
            if (next != null) {
                transmit(next);
                continue;
            }
            controller.handleResponse(new DataFrame(frame));
            synchronized (monitor) {
                monitor.notifyAll();
            }
        }
        if (receiveBuffer.size() > 0) {
            receiveGuard = new CommandSenderThread(this, 0);
            receiveGuard.start();
        }
    }
}
