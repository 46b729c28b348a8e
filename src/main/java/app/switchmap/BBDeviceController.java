package app.switchmap;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import app.audio.ReaderController;
import controller.CapkRequest;
import logging.DeviceLogger;
import tlv.TlvParser;

/**
 * The public device controller: it opens the link to the reader (audio, USB, serial), runs each
 * command as a task on its own thread (CommandTask, CommandTask2), and posts what the reader
 * answers, and every error, to its DeviceCallbacks listener on the main thread.
 */
public final class BBDeviceController {
    /** The other reader front end, when one is attached; commands then go through it. */
    public static ReaderController commLink;
    /** The OTA library is loaded; comm errors are reported to it as well. */
    public static boolean loggingEnabled;
    /** Powers the internal reader up and down around writes (power saving). */
    public static SysfsController hardwareHelper;
    /** The request a USB command is running for; a second one is refused. */
    public static Object activeRequest;
    /** The board the internal reader sits on: 2 and 3 are the boards with numbered controls. */
    public static int hardwareType;

    public final Context context;
    public final DeviceCallbacks listener;
    public final Handler handler;
    public final CommandDispatcher connectionManager;
    public final HeadsetPlugReceiver headsetReceiver;
    /** Audio mode is on, so headset plug events concern this controller. */
    public boolean headsetPlugged;
    public boolean connected;
    public boolean detecting;
    public int defaultState;
    public ConnectionType currentMode;
    public SerialPortConnector serialConnector;

    public BBDeviceController(Context context, DeviceCallbacks listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.connectionManager = new CommandDispatcher(this);
        this.headsetReceiver = new HeadsetPlugReceiver(this);
        app.audio.AudioConfig.device = this;
    }

    public static int getHardwareType() {
        return hardwareType;
    }

    public final ConnectionType getCurrentMode() {
        return currentMode;
    }

    public final ConnectionType getConnectionType() {
        return currentMode;
    }

    public final boolean isConnectedMode() {
        return connected;
    }

    public final void postError(final DeviceError error, final String message) {
        DeviceLogger.log("[BBDeviceController] error: " + error + " " + message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error, message);
            }
        });
    }

    public final void onError(DeviceError error, String message) {
        postError(error, message);
    }

    public final void reportNotConnected() {
        postError(DeviceError.COMM_ERROR, "Device is not connected");
    }

    /** Opens the link of the current mode again. */
    public final void reconnect() {
        if (currentMode == ConnectionType.AUDIO) {
            startAudioMode();
        } else if (currentMode == ConnectionType.SERIAL && serialConnector != null) {
            serialConnector.port = null;
            serialConnector.open();
        } else {
            reportNotConnected();
        }
    }

    /** Posts a headset event: 25 the reader was plugged in, 28 it was unplugged. */
    public static void postEvent(final BBDeviceController controller, final int event, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == 25) {
                    controller.listener.onAudioConnected();
                } else if (event == 28) {
                    controller.listener.onAudioDisconnected();
                }
            }
        });
    }

    /**
     * Writes the bytes as they are on the open link and waits up to a second for the reader's
     * next frame.
     */
    public final void sendBytesAndWait(byte[] bytes) {
        DeviceSession session = CommandDispatcher.commandChannel;
        if (session == null) {
            postError(DeviceError.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        synchronized (session.monitor) {
            session.transmit(bytes);
            try {
                session.monitor.wait(1000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public final void sendPlainText(String text) {
        DeviceLogger.log("[BBDeviceController] " + text);
    }

    public final void setDetecting(final boolean detecting) {
        this.detecting = detecting;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceHere(detecting);
            }
        });
    }

    /** Drops the state of an earlier command before a new one. */
    public final void resetState() {
        CommandDispatcher.lastFrame = null;
        CommandDispatcher.batchInProgress = false;
        CommandDispatcher.isCardWaiting = false;
        activeRequest = null;
    }

    // ---- links

    public final void startAudioMode() {
        headsetPlugged = true;
        currentMode = ConnectionType.AUDIO;
        try {
            context.registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        } catch (Exception ignored) {
        }
        connectionManager.connectAudio();
        adjustVolume();
    }

    public final void stopAudioMode() {
        if (currentMode == ConnectionType.AUDIO) {
            CommandDispatcher.disconnect(ConnectionType.AUDIO);
            handleDisconnected();
        }
        headsetPlugged = false;
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception ignored) {
        }
    }

    public final void startSerialMode() {
        currentMode = ConnectionType.SERIAL;
        if (hardwareHelper == null) {
            hardwareHelper = new SysfsController();
        }
        serialConnector = new SerialPortConnector(this);
        serialConnector.open();
    }

    public final void stopUsbMode() {
        if (currentMode == ConnectionType.USB) {
            CommandDispatcher.disconnect(ConnectionType.USB);
            handleDisconnected();
        }
    }

    public final void disconnect() {
        if (currentMode != null) {
            CommandDispatcher.disconnect(currentMode);
            handleDisconnected();
        }
    }

    /**
     * A link is open: commands go over it. USB and serial report it to the listener; audio is
     * reported by the headset plug events.
     */
    public final void handleConnected(final ConnectionType mode) {
        currentMode = mode;
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mode == ConnectionType.USB) {
                    listener.onUsbConnected();
                } else if (mode == ConnectionType.SERIAL) {
                    listener.onSerialConnected();
                }
            }
        });
    }

    /** The link is gone: commands are refused until it is opened again. */
    public final void handleDisconnected() {
        final ConnectionType mode = currentMode;
        connected = false;
        currentMode = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mode == ConnectionType.AUDIO) {
                    listener.onAudioDisconnected();
                } else if (mode == ConnectionType.USB) {
                    listener.onUsbDisconnected();
                } else if (mode == ConnectionType.SERIAL) {
                    listener.onSerialDisconnected();
                }
            }
        });
    }

    public final void release() {
        stopAudioMode();
        disconnect();
        resetState();
    }

    public final void closeController() {
        release();
    }

    /** Sets the music stream to its maximum less the configured step, as the reader needs. */
    public final void adjustVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            new Thread(new VolumeAdjustTask(this, audioManager, 0)).start();
        }
    }

    // ---- commands: each runs the CommandTask kind whose reader-controller branch does the same
    // (1 and 2 getVersion, 3 stopDetect, 0 abort, 4 finishTransaction).

    public final void getDeviceInfo() {
        new Thread(new CommandTask(1)).start();
    }

    public final void startTask2() {
        new Thread(new CommandTask(2)).start();
    }

    public final void startTask3() {
        new Thread(new CommandTask(3)).start();
    }

    public final void stopCardDetection() {
        new Thread(new CommandTask(0)).start();
    }

    public final void finishTransaction() {
        new Thread(new CommandTask(4)).start();
    }

    /** Starts card checking with the given parameters (checkCardMode, amount, ...). */
    public final void sendRequest(Hashtable params) {
        new Thread(new CommandTask2(connectionManager, params, 1)).start();
    }

    /** Sends a raw hex command. */
    public final void sendMessage(String hex) {
        new Thread(new HexDataTask(hex, 0)).start();
    }

    /** The frames of this reader have no display command. */
    public final void displayText(String text) {
        postError(DeviceError.CMD_NOT_AVAILABLE, "");
    }

    /**
     * Loads a CAPK: its fields go to the reader as one raw hex command, each under the tag the
     * audio path (CapkLoadTask) gives it; the reader answers with the CAPK list it then holds.
     */
    public final void requestKeyLoad(CapkRequest capk) {
        String tlv = null;
        if (capk != null) {
            String[] values = {capk.location, capk.rid, capk.index, capk.exponent, capk.size, capk.modulus,
                    capk.checksum};
            tlv = "";
            for (int i = 0; i < values.length && tlv != null; i++) {
                String entry = HexUtil.tlvOf(values[i], CAPK_TAGS[i]);
                tlv = entry == null ? null : tlv + entry;
            }
        }
        if (tlv == null) {
            postError(DeviceError.INPUT_INVALID, "");
            return;
        }
        capkPending = true;
        new Thread(new HexDataTask(tlv, 0)).start();
    }

    /** CAPK fields as CapkLoadTask tags them: location, RID, index, exponent, size, modulus, checksum. */
    static final String[] CAPK_TAGS = {"DF824A", "DF824B", "9F22", "DF824D", "DF8250", "DF824E", "DF824F"};

    /** A CAPK load is waiting for the reader's answer (its CAPK list). */
    public boolean capkPending;

    // ---- replies

    /**
     * A frame from the reader: a batch item's reply is kept under the entry's key and the next
     * item goes out (a reply not ending in 9000 ends the batch). Any other reply's TLV body goes
     * to the listener as tag/value pairs, by the command it answers: device information, the
     * cancel of card checking, the CAPK list after a CAPK load, else the data itself. A reply
     * with a non-zero status is an error: 1 the command is not supported, else invalid input.
     */
    public final void handleResponse(DataFrame frame) {
        String body = frame.body == null ? "" : HexUtil.toHexString(frame.body);
        if (CommandDispatcher.batchInProgress && CommandDispatcher.batchKeys != null
                && CommandDispatcher.batchIndex > 0) {
            CommandDispatcher.batchResults.put(CommandDispatcher.batchKeys[CommandDispatcher.batchIndex - 1], body);
            if (!body.endsWith("9000")) {
                CommandDispatcher.batchInProgress = false;
                postBatchResults(CommandDispatcher.batchResults);
                return;
            }
            CommandDispatcher.sendNextBatchItem();
            return;
        }
        DataFrame request = CommandDispatcher.lastFrame;
        final byte[] header = request == null ? new byte[0] : request.header;
        final boolean capk = capkPending && Arrays.equals(header, ApduConstants.HEX_COMMAND);
        if (capk) {
            capkPending = false;
        }
        if (frame.status != 0) {
            if (Arrays.equals(header, ApduConstants.selectApdu)) {
                postCancelResult(false);
            } else if (capk) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReturnUpdateCAPKResult(false);
                    }
                });
            } else {
                postError(frame.status == 1 ? DeviceError.CMD_NOT_SUPPORT : DeviceError.INPUT_INVALID, "");
            }
            return;
        }
        final Hashtable data = new Hashtable();
        final ArrayList capkList = new ArrayList();
        ArrayList entries = TlvParser.parse(body);
        for (Object item : entries) {
            app.audio.TlvEntry entry = (app.audio.TlvEntry) item;
            data.put(entry.name, entry.value);
            int field = Arrays.asList(CAPK_TAGS).indexOf(entry.name);
            if (field == 0) {
                capkList.add(new CapkRequest());
            }
            if (field >= 0 && !capkList.isEmpty()) {
                setCapkField((CapkRequest) capkList.get(capkList.size() - 1), field, entry.value);
            }
        }
        if (capk) {
            handler.post(new CapkListTask(this, capkList, 0));
            handler.post(new CapkListTask(this, capkList, 1));
            return;
        }
        if (Arrays.equals(header, ApduConstants.selectApdu)) {
            postCancelResult(true);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Arrays.equals(header, ApduConstants.readApdu) && !CommandDispatcher.isLegacyMode) {
                    listener.onReturnDeviceInfo(data);
                } else {
                    listener.onReturnData(data);
                }
            }
        });
    }

    private static void setCapkField(CapkRequest capk, int field, String value) {
        switch (field) {
            case 0: capk.location = value; break;
            case 1: capk.rid = value; break;
            case 2: capk.index = value; break;
            case 3: capk.exponent = value; break;
            case 4: capk.size = value; break;
            case 5: capk.modulus = value; break;
            default: capk.checksum = value; break;
        }
    }

    private void postCancelResult(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReturnCancelCheckCardResult(success);
            }
        });
    }

    public final void postBatchResults(final Hashtable results) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReturnApduResult(true, results);
            }
        });
    }
}
