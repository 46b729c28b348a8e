package app.switchmap;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Hashtable;

/**
 * The device controller's command state, shared by its command tasks: the controller that gets
 * the errors (callback), the open link (commandChannel), the last frame sent and the state of
 * the batch of entries CommandTask2 queues. An instance opens the links.
 */
public final class CommandDispatcher {
    public static BBDeviceController callback;
    public static DeviceSession commandChannel;
    public static DataFrame lastFrame;
    public static int modelType;
    public static boolean isLegacyMode;
    public static boolean isNewProtocol;
    public static boolean isDisplayPending;
    public static boolean isCardWaiting;
    public static int powerSavingFlag;
    public static int powerSavingMode;
    /** The key-load values of the last key-load init: tsk, tkek, tcmack and keyBundle. */
    public static Object auxZ;
    public static Object auxA;
    public static Object auxB;
    public static Object auxC;
    public static boolean batchInProgress;
    public static int batchIndex;
    public static int batchOffset;
    public static int[] batchKeys;
    public static String[] batchTypes;
    public static String[] batchIds;
    public static String[] batchPayloads;
    public static String[] batchExtraData;
    public static Hashtable batchResults;

    public CommandDispatcher(BBDeviceController controller) {
        callback = controller;
    }

    /**
     * Sends the next batch item: first the entries, each as its type, id and payload joined into
     * one hex body (as the reader-controller path joins them), then the extra data of a type-15
     * entry one item at a time (batchOffset). With nothing left the results go to the listener.
     */
    public static void sendNextBatchItem() {
        String data;
        if (batchPayloads != null && batchIndex < batchPayloads.length) {
            data = batchTypes[batchIndex] + batchIds[batchIndex] + batchPayloads[batchIndex];
            batchIndex++;
        } else if (batchExtraData != null && batchOffset < batchExtraData.length) {
            data = batchExtraData[batchOffset];
            batchOffset++;
        } else {
            batchInProgress = false;
            callback.postBatchResults(batchResults);
            return;
        }
        if (!HexUtil.isHex(data)) {
            batchInProgress = false;
            callback.postError(DeviceError.INPUT_INVALID, "Invalid HEX string");
            return;
        }
        modelType = 0;
        lastFrame = new DataFrame(ApduConstants.BATCH_ITEM, (byte) 0, (byte) 0, HexUtil.hexToBytes(data));
        commandChannel.send(lastFrame);
    }

    /** Closes the link of that type if it is the open one. */
    public static void disconnect(ConnectionType type) {
        DeviceSession session = commandChannel;
        if (session != null && session.connectionType == type) {
            session.close();
            commandChannel = null;
        }
    }

    /**
     * Opens the USB link over the transport's pipes: the reader's bytes arrive on in, frames go
     * out on out. The other arguments are the links of the other transports, unused here.
     */
    public final void attach(ConnectionType type, Object bluetoothSocket, Object gatt, Object gattWriter,
            Object audioTrack, Object audioRecord, Object serialPort, Object serialIn, Object serialOut,
            PipedInputStream in, PipedOutputStream out) {
        DeviceSession session = new DeviceSession(callback, type, new PipeForwarder(out), null);
        PipeStreamReader reader = new PipeStreamReader(session, in);
        session.reader = reader;
        open(session);
        reader.start();
    }

    /** Opens a link over the serial port's streams; the other arguments are unused here. */
    public final void createConnection(ConnectionType type, Object bluetoothSocket, Object gatt, Object gattWriter,
            Object audioTrack, Object audioRecord, Object serialPort, InputStream in, OutputStream out,
            Object pipeIn, Object pipeOut) {
        DeviceSession session = new DeviceSession(callback, type, null, new HookedStreamWriter(out));
        SerialStreamReader reader = new SerialStreamReader(session, in);
        session.reader = reader;
        open(session);
        reader.start();
    }

    /** Opens the audio link: frames are played on the output, replies decoded from the input. */
    public final void connectAudio() {
        DeviceSession session = new DeviceSession(callback, ConnectionType.AUDIO, null, null);
        session.link = new AudioPlayer(callback, session);
        AudioRecorder recorder = new AudioRecorder(session);
        session.recorder = recorder;
        session.reader = recorder;
        app.audio.AudioConfig.recorder = recorder;
        open(session);
    }

    private static void open(DeviceSession session) {
        DeviceSession previous = commandChannel;
        if (previous != null) {
            previous.close();
        }
        isLegacyMode = false;
        lastFrame = null;
        commandChannel = session;
        session.open();
        callback.handleConnected(session.connectionType);
    }
}
