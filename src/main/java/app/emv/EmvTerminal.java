/*
 * Drives a payment card reader over one of several transports, chosen by the static deviceMode: an
 * audio headset path, two DeviceConnection links, a serial contactless session, or a USB
 * ReaderController. switchMode tears down the other transports and builds the one the new mode
 * needs, registerReceivers opens it, and transmit and sendCommand route each hex command to it and
 * copy any reply into an ApduResponse. Command methods such as sendApdu, runPayment, readTags and
 * readCardState build mode-specific frames, retry up to maxAttempts and turn the transport status
 * into a result code through toResultCode, with unwrapResponse stripping frame headers.
 * processCardResponse polls through continueExchange until a final reply arrives, shows display
 * prompts via showLcdMessages and reports a TransactionData to the listener. Most command methods
 * set the static pendingTlv and call waitWhileBusy before touching the device, and clear
 * pendingTlv on their return paths.
 */
package app.emv;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.os.Handler;

import androidx.appcompat.app.x0_2;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.x_2;

import app.audio.AudioLock;
import app.audio.HeadsetMonitor;
import app.routing.AudioRouteState;
import app.routing.AudioRouting;
import app.serial.ContactlessSession;
import app.serial.SerialLink;
import app.bluetooth.BluetoothLeController;
import app.bluetooth.DeviceConnection;
import app.task.TaskManager;
import app.frame.CardFrameDecoder;
import app.util.StringUtil;
import usb.reader.ReaderController;
import usb.reader.UsbReaderDriver;

import com.bbpos.bbdevice.s0_2;
import com.google.common.graph.t0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.text.b0_2;

/**
 * Most state is static, so every instance shares deviceMode, usbSession, appContext and the busy
 * and cancel flags; only the non-USB transports, callbacks and per-exchange flags belong to an
 * instance.
 */
public final class EmvTerminal {

    /**
     * USB transport. It is static, so it outlives the instance that built it; switchMode replaces
     * it with a new ReaderController for USB modes and sets it to null when another transport is
     * chosen.
     */
    public static ReaderController usbSession;
    /**
     * Set by the constructor and handed to every transport that switchMode creates, so the last
     * constructed terminal's context is the one in use.
     */
    public static Context appContext;
    public static boolean reservedFlag;
    public static boolean cancelled;
    /**
     * Upper bound on tries in the retry loops of this class. At the default 1 each loop sends once
     * and never sleeps, because every pause runs only while attempts is below this value.
     */
    public static int maxAttempts = 1;
    /**
     * Becomes the first payload byte, 01 or 00, of the start commands runPayment builds for the
     * framed modes and for modes 7 and 13.
     */
    public static boolean onlineFlag = true;
    /**
     * First payload byte of sendStartTransaction's command, 1 or 0; runPayment resets it to false
     * before each payment.
     */
    public static boolean secureFlag;
    /**
     * Timeout sent with sendStartTransaction and used by readTags in framed modes; runPayment sets
     * it to timeoutMs and buildOnlineData lowers it to 3 before its tag reads.
     */
    public static int readTimeout;
    public static boolean spareFlag;
    /**
     * These two decide whether waitWhileBusy blocks at all: the Mode7 flag applies when deviceMode
     * is 7, the other one in every other mode.
     */
    public static boolean sleepWhileBusy;
    public static boolean sleepWhileBusyMode7;
    /**
     * Marks that a command sequence owns the device. Command methods set it before waitWhileBusy
     * and most clear it before returning; runPayment polls it every 30 ms before starting its own
     * exchange.
     */
    public static boolean pendingTlv;
    /**
     * Polled every 100 ms by waitWhileBusy while the matching sleep flag is on.
     */
    public static boolean deviceBusy;
    /**
     * When set together with emvEnabled, clearTransactionMaps drops the tag maps of the next
     * reported TransactionData and resets this flag.
     */
    public static boolean transactionMapsDirty;
    /**
     * One-shot stop for the audio poll in continueExchange: when seen it is cleared and that poll
     * returns false.
     */
    public static boolean stopPolling;
    /**
     * Together with commandsEnabled this gates most commands; when either is false they return
     * 29696 without touching the device.
     */
    public static boolean deviceEnabled = true;
    /**
     * Filled by runPayment when emvEnabled with the sliced body of a device info reply, or null
     * when that request fails.
     */
    public static byte[] deviceInfo;
    public static double defaultScale = 1.0;
    public static double amountOffset;
    public static int errorCode;
    public static int defaultTimeout = 30;
    public static byte[] lastRecord;
    public static boolean extraFlag;
    public static boolean featureEnabled;
    public static boolean auxFlag;
    public static boolean legacyFlag;
    /**
     * Set only around the blocking read calls in continueExchange.
     */
    public static boolean pollForCardRequested;
    /**
     * Set from runPayment's reportTagsFlag. When true, processCardResponse calls buildOnlineData
     * to fill card.displayText for results other than 4 and 16.
     */
    public static boolean reportTags;
    /**
     * When the result is 16 and either this or reportTags is set, processCardResponse resends the
     * start command instead of reporting; runPayment clears it when modes 25 and 28 report status
     * 89.
     */
    public static boolean retryAllowed = true;
    public static boolean keepAlive;
    /**
     * Adds a fixed tag list to the start commands, makes runPayment fetch deviceInfo first and
     * changes how processCardResponse sets card status; switchMode clears it.
     */
    public static boolean emvEnabled;
    /**
     * switchMode clears these three and treats any of them being set as a reason to redo a switch
     * to the current mode.
     */
    public static boolean pendingAbort;
    public static boolean pendingReload;
    public static boolean pendingClear;
    /**
     * Selects transport and frame format for every method here. The default 3 takes the audio
     * path, since isAudioMode is true for 8, 14 and every value below 6 or above 28.
     */
    public static int deviceMode = 3;
    /** Kind of USB reader; ReaderController picks the product id from it (1-based). */
    public static int deviceType = 1;
    public static final int TRY_24_TIMES = 24;
    /** Set while a handler or worker runs its own exchange, so the pollers keep off the device. */
    public static boolean inCommand;
    public static boolean finishedWithDevice;
    public static boolean cancelCompleted;
    public static boolean transactionCancelled;
    public static boolean permissionGranted;
    public static boolean preflightDone;
    public static boolean fetching;
    public static boolean connecting;
    public static boolean displayDirty;
    public static boolean modeChanging;
    public static boolean flushAudioConnection;
    public static boolean legacyMode;
    public static boolean emLoadPending;
    public static boolean pendingRefund;
    public static boolean outCommand;
    public static boolean emvCanceled;
    public static boolean isBusy;
    public static boolean accessoryAttached;
    public static boolean tapCardEmvEnable;
    public static boolean decodeEnabled;
    /** A card was seen by the audio-path poller; a read of it is finished. */
    public static boolean detected;
    public static boolean readFinished;
    public static boolean FIXEDPINBLOCK;
    public static boolean FIXEDPINBLOCKReady;

    /**
     * CardData built for the most recent reported result; processCardResponse and runPayment
     * replace it with a new object each time they build one.
     */
    public CardData lastResponse;
    public HashMap tagMap;
    /**
     * After switchMode has run past its early returns, at most one of these three and usbSession
     * is non-null; the rest are disconnected and set to null.
     */
    public ContactlessSession contactlessSession = null;
    public DeviceConnection primaryLink = null;
    public DeviceConnection secondaryLink = null;
    public byte connectionState = 4;
    /**
     * Handlers given to the transports switchMode creates: usbCallback to ReaderController,
     * btCallback to both DeviceConnection links, contactlessCallback to ContactlessSession.
     */
    public ReaderCommandHandler usbCallback = null;
    public com.google.android.material.button.e_2 contactlessCallback = null;
    public ReaderCommandHandler btCallback = null;
    public boolean initialized = false;
    public boolean ready;
    /**
     * Set when sendStartTransaction runs in mode 13. While it is true, endSession's non-mode-3
     * path stops waiting and skips its closing command; processCardResponse clears it for some
     * kinds in mode 13.
     */
    public boolean transactionActive;
    /**
     * Set by endSession for its whole run; sendStartTransaction in mode 13 waits in 200 ms steps
     * until it clears.
     */
    public boolean pollingPaused;
    /**
     * Cleared by endSession(1), set again by endSession(3) and by buildOnlineData before its tag
     * reads; while false most command methods return 29696.
     */
    public boolean commandsEnabled;
    public int timeoutSeconds;
    public boolean stopRequested;
    /**
     * Bytes queued for continueExchange; its next call copies and clears them, so each queued
     * block is sent once.
     */
    public byte[] pendingData;
    public int retryCount;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this terminal.
     */
    public final Handler mainHandler;
    public final TransactionTask pollTask;
    public final TransactionTask ackTask;
    public final TransactionTask timeoutTask;
    public final TransactionTask resetTask;
    public final Object lock;
    public boolean permissionRegistered;
    /**
     * Static, though the constructor resets it through this.
     */
    public static boolean inputPending;
    /**
     * Shared callback handed to the headset monitor, the audio reader and every transport
     * switchMode creates.
     */
    public final x0_2 completionCallback;
    /**
     * Audio-path monitor: isConnected reports its enabled flag in audio modes, registerReceivers
     * registers its receivers and releaseAudio stops it.
     */
    public final HeadsetMonitor headsetMonitor;
    /**
     * Byte transport for audio modes: transmit and sendCommand write through it, and toResultCode
     * reads its state for status 3.
     */
    public final TaskManager nfcReader;
    public final ReaderCallback listener;
    public boolean initializedEmv;
    public boolean aborted;
    public boolean fallbackRequested;
    public boolean connected;
    public boolean enabled;
    public boolean stopping;
    public boolean listenerBusy;
    public boolean pauseListening;
    public boolean useSession;
    public Object notificationData;
    public TransactionData lastResult;

    /**
     * Order matters: completionCallback must exist before HeadsetMonitor and TaskManager receive
     * it. The static appContext and HeadsetMonitor.owner are overwritten, so the most recently
     * built terminal is the one those statics refer to.
     */
    public EmvTerminal(ReaderCallback listener, Context context) {
        this.ready = false;
        this.transactionActive = false;
        this.pollingPaused = false;
        this.commandsEnabled = true;
        this.timeoutSeconds = 30;
        this.stopRequested = false;
        this.pendingData = null;
        this.retryCount = 0;
        this.mainHandler = new Handler();
        this.pollTask = new TransactionTask(this, 3);
        this.ackTask = new TransactionTask(this, 4);
        this.timeoutTask = new TransactionTask(this, 5);
        this.resetTask = new TransactionTask(this, 6);
        this.lock = new Object();
        this.permissionRegistered = false;
        this.inputPending = false;

        appContext = context;

        completionCallback = new x0_2(this, 0);
        headsetMonitor = new HeadsetMonitor(listener, context, completionCallback);

        // ready gates the USB branch of registerReceivers; while it is false a USB mode falls
        // through to the serial and link checks there.
        this.ready = true;
        this.usbCallback = new ReaderCommandHandler(this);
        this.contactlessCallback = new com.google.android.material.button.e_2(this);
        this.btCallback = new ReaderCommandHandler(this);
        this.nfcReader = new TaskManager(listener, completionCallback);
        // Starts enabled; switchMode turns it off when mode 2 is chosen.
        this.nfcReader.enabled = true;
        this.listener = listener;
        HeadsetMonitor.owner = this;
    }

    /**
     * Blocks the calling thread while deviceBusy is set, checking every 100 ms, but only when the
     * sleep flag for the current mode is on: sleepWhileBusyMode7 in mode 7, sleepWhileBusy
     * otherwise. With that flag off it returns at once, so callers go ahead even if the device is
     * busy. An interrupt is printed and the wait carries on.
     */
    public static void waitWhileBusy() {
        if (deviceMode != 7 || !sleepWhileBusyMode7) {
            if (deviceMode != 7 && sleepWhileBusy) {
                while (deviceBusy) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            return;
        }
        while (deviceBusy) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the three tag maps from dst only when emvEnabled and transactionMapsDirty are both
     * set, and clears the dirty flag, so only the first result handled afterwards loses them.
     * processCardResponse and runPayment call it just before handing a TransactionData to the
     * listener.
     */
    public static void clearTransactionMaps(TransactionData dst) {
        if (emvEnabled && transactionMapsDirty) {
            dst.tagNames = null;
            dst.tagFlags = null;
            dst.tagValues = null;
            transactionMapsDirty = false;
        }
    }

    /**
     * Replaces response.data in place with the payload inside its frame. Null or empty data, a
     * frame too short for its header, and a frame whose declared length exceeds what arrived all
     * leave response unchanged. stripCount shifts the slice: in the non-marker layout each unit
     * keeps one more header byte in front of the payload, in the marker layout each unit drops one
     * leading payload byte.
     */
    public static void unwrapResponse(ApduResponse response, int stripCount) {
        byte[] data = response.data;
        if (data == null || data.length == 0) {
            return;
        }
        // Eight-byte marker that selects the second frame layout below.
        byte[] magic = new byte[8];
        magic[0] = 86; // 'V'
        magic[1] = 105; // 'i'
        magic[2] = 86;  // 'V'
        magic[3] = 79;  // 'O'
        magic[4] = 116; // 't'
        magic[5] = 101; // 'e'
        magic[6] = 99;  // 'c'
        magic[7] = 104; // 'h'

        // Filled only when more than eight bytes arrived, so replies of eight bytes or fewer go to
        // the non-marker layout.
        byte[] prefix = new byte[8];
        if (data.length > 8) {
            System.arraycopy(data, 0, prefix, 0, 8);
        }

        byte[] buf = response.data;
        int len = buf.length;
        byte[] copy = new byte[len];
        System.arraycopy(buf, 0, copy, 0, len);

        // Mode 12 only drops the first two bytes: a 10-byte reply becomes the 8 bytes from index
        // 2. A reply shorter than two bytes is left as is.
        if (deviceMode == 12) {
            int outLen = len - 2;
            if (outLen < 0) {
                return;
            }
            byte[] out = new byte[outLen];
            System.arraycopy(copy, 2, out, 0, outLen);
            response.data = out;
            return;
        }

        // Mode 3 replies are passed on unchanged, whatever their layout.
        if (deviceMode == 3) {
            return;
        }

        // Marker layout: payload length is big-endian in bytes 12 and 13 and the payload starts at
        // 14, with sixteen bytes needed beyond it. With a length of 5 at least 21 bytes must be
        // present, and stripCount 1 then yields the 4 bytes from index 15.
        if (Arrays.equals(prefix, magic)) {
            if (len < 15) {
                return;
            }
            byte[] hdr = copy;
            byte tag = hdr[11];
            int t1 = hdr[12] & 0xff;
            int t2 = hdr[13] & 0xff;
            int total = t1 * 256 + t2;
            if (total + 16 > len) {
                return;
            }
            // A zero length field yields an empty array rather than leaving the frame in place.
            if (total > 0) {
                int start = 14;
                byte[] out = new byte[total - stripCount];
                System.arraycopy(hdr, start + stripCount, out, 0, out.length);
                response.data = out;
            } else {
                response.data = new byte[0];
            }
        } else {
            if (len < 3) {
                return;
            }
            byte[] hdr = copy;
            byte lenLo = hdr[1];
            byte lenHi = hdr[2];
            int lo = lenLo & 0xff;
            int hi = lenHi & 0xff;
            // Non-marker layout: the length is little-endian in bytes 1 and 2 and counts one byte
            // more than the payload, which starts at index 4; seven framing bytes must fit around
            // it. For 11 bytes with 05 00 at 1-2, payloadLen is 4 and 4 + 7 = 11 fits; stripCount
            // 0 copies bytes 4 to 7, stripCount 1 copies bytes 3 to 7.
            int payloadLen = hi * 256 + lo - 1;
            if (payloadLen + 7 > len) {
                return;
            }
            int start = 4 - stripCount;
            int size = payloadLen + stripCount;
            if (size > 0) {
                byte[] out = new byte[size];
                System.arraycopy(hdr, start, out, 0, out.length);
                response.data = out;
            } else {
                response.data = new byte[0];
            }
        }
    }

    public static void parseTlvResponse(ApduResponse response) {
        byte[] data = response.data;
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);

        int idx = 15;
        byte sub = copy[14];
        if (sub == 0) {
            throw null;
        }
        if (sub == 1 || sub == 2) {
            int i = idx + 1;
            byte nLow = copy[idx];
            idx = i + 1;
            int nHigh = copy[i];
            int n = nHigh * 256 + nLow;
            if (n > 0) {
                byte[] part = new byte[n];
                for (int j = 0; j < n; j++) {
                    part[j] = copy[idx + j];
                }
                idx += n;
            }
            byte mLow = copy[idx];
            idx += 1;
            byte mHigh = copy[idx];
            idx += 1;
            int m = mHigh * 256 + mLow;
            if (m > 0) {
                byte[] part = new byte[m];
                for (int j = 0; j < m; j++) {
                    part[j] = copy[idx + j];
                }
                idx += m;
            }
        }
        idx += 2;
        byte v1 = copy[idx];
        idx += 3;
        byte v2 = copy[idx];
        idx += 3;
        byte[] ascii = new byte[2];
        ascii[0] = copy[idx];
        ascii[1] = copy[idx + 1];
        new String(ascii);
        throw null;
    }

    /**
     * Opens the transport chosen by deviceMode. Audio mode registers the headset broadcast
     * receivers once; the registered flag stops a second registration. USB registers its detach
     * and permission receivers once per driver, guarded by drv.receiverRegistered, before connecting. Serial
     * and Bluetooth connect their own link.
     */
    public final void registerReceivers() {
        // Audio modes register one receiver for headset plug, media button and becoming-noisy
        // broadcasts, marked exported so system broadcasts reach it, then switch monitoring on.
        if (isAudioMode()) {
            HeadsetMonitor hm = this.headsetMonitor;
            if (hm.registered) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.intent.action.MEDIA_BUTTON");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            ContextCompat.registerReceiver(hm.context, hm.receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            hm.setMonitoring(true);
            hm.registered = true;
            synchronized (AudioLock.class) {
            }
            return;
        }

        // USB opens only when the constructor has set ready and a session exists; otherwise
        // control continues to the serial and link branches.
        if (this.ready) {
            ReaderController sess = usbSession;
            if (sess != null) {
                UsbReaderDriver drv = sess.driver;
                if (!drv.receiverRegistered) {
                    synchronized (AudioLock.class) {
                    }
                    // The filter is built once and kept on the driver, so a later registration
                    // reuses it.
                    if (drv.intentFilter == null) {
                        drv.intentFilter = new IntentFilter();
                        drv.intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                    }
                    drv.context.registerReceiver(drv.timer, drv.intentFilter);
                    Context ctx = drv.context;
                    // setPackage limits the permission broadcast to this app's own package, and
                    // the receiver for that action is registered not exported.
                    Intent permIntent = new Intent("com.idtechproducts.usbhid.USB_PERMISSION").setPackage(ctx.getPackageName());
                    drv.permissionIntent = PendingIntent.getBroadcast(ctx, 0, permIntent, PendingIntent.FLAG_MUTABLE);
                    ContextCompat.registerReceiver(drv.context, drv.handler, new IntentFilter("com.idtechproducts.usbhid.USB_PERMISSION"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    drv.receiverRegistered = true;
                }
                // On a successful connect the session is marked connected and given a mode from
                // CardDataUtils.mode: 7, 9, 11, 13, 15-18, 20, 22, 23 and 25-27 pass through
                // unchanged, any other value selects 6. The host then starts the session.
                if (sess.driver.connect()) {
                    sess.connected = true;
                    int mode = CardDataUtils.mode;
                    if (mode == 9) {
                        sess.callbacks.selectMode(9);
                    } else if (mode == 11) {
                        sess.callbacks.selectMode(11);
                    } else if (mode == 7) {
                        sess.callbacks.selectMode(7);
                    } else if (mode == 13) {
                        sess.callbacks.selectMode(13);
                    } else if (mode == 15) {
                        sess.callbacks.selectMode(15);
                    } else if (mode == 17) {
                        sess.callbacks.selectMode(17);
                    } else if (mode == 16) {
                        sess.callbacks.selectMode(16);
                    } else if (mode == 22) {
                        sess.callbacks.selectMode(22);
                    } else if (mode == 18) {
                        sess.callbacks.selectMode(18);
                    } else if (mode == 20) {
                        sess.callbacks.selectMode(20);
                    } else if (mode == 23) {
                        sess.callbacks.selectMode(23);
                    } else if (mode == 25) {
                        sess.callbacks.selectMode(25);
                    } else if (mode == 26) {
                        sess.callbacks.selectMode(26);
                    } else if (mode == 27) {
                        sess.callbacks.selectMode(27);
                    } else {
                        sess.callbacks.selectMode(6);
                    }
                    sess.host.startSession();
                }
                return;
            }
        }

        boolean ok;
        // Serial contactless marks the link pending, opens the port and on success selects mode
        // 21, whatever CardDataUtils.mode holds, before telling the host the session is ready.
        if (contactlessSession != null) {
            ContactlessSession cs = contactlessSession;
            SerialLink link = cs.serialLink;
            if (!link.pending) {
                link.pending = true;
            }
            ok = link.ensurePort();
            if (ok) {
                cs.connected = true;
                int mode = CardDataUtils.mode;
                if (mode == 21) {
                    cs.callbacks.selectMode(21);
                } else {
                    cs.callbacks.selectMode(21);
                }
                cs.host.sessionReady();
            }
            return;
        }

        // Link modes: primaryLink is tried before secondaryLink; switchMode leaves at most one of
        // them set.
        if (primaryLink != null) {
            DeviceConnection conn = primaryLink;
            conn.connect2();
        } else if (secondaryLink != null) {
            DeviceConnection conn = secondaryLink;
            conn.connect2();
        }
    }

    /**
     * Maps a transport status from transmit or x_2.g, plus the reply, to this class's result
     * codes, where 0 means success. Status 1 inspects the reply bytes; status 3 consults the audio
     * reader's state; 2, 4, 5, 6, 7 and 8 map to 18, 17, 1, 20, 21 and 60941; any other status
     * gives 9.
     */
    public final int toResultCode(int status, ApduResponse response) {
        int timeoutCode = 20;
        int nakCode = 2;
        if (status == 1) {
            // A status of 1 without a response or without data maps to 21, the same code status 7
            // gets.
            if (response == null) {
                return 21;
            }
            try {
                byte[] data = response.data;
                if (data == null) {
                    return 21;
                }
                int mode = deviceMode;
                if ((mode == 7 || mode == 13) && data.length == 3 && data[0] == 21 && data[1] == 129 && data[2] == 0) {
                    return 3;
                }
                // A lone zero byte maps to 3, the value the retry loops in this class also return
                // for it.
                if (data.length == 1 && data[0] == 0) {
                    return 3;
                }
                // Modes in this list carry the echoed command and status at bytes 10 and 11 and
                // skip to the status check further down; the others decide by ACK/NAK framing.
                if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 16 && mode != 17 && mode != 18
                        && mode != 19 && mode != 20 && mode != 22 && mode != 23 && mode != 24 && mode != 25
                        && mode != 28 && mode != 21) {
                    int mark;
                    // Modes other than 3, 4, 12, 26 and 27: the reply counts as framed when its
                    // little-endian length in bytes 1 and 2 plus six equals the reply length, e.g.
                    // 10 bytes with 04 00 there. Byte 3 then holds 6 for success or 21 for
                    // failure.
                    if (mode != 3 && mode != 4 && mode != 12 && mode != 26 && mode != 27) {
                        boolean isAck = false;
                        if (data.length > 6) {
                            short dataLen = (short) ((short) (data[2] & 0xff) << 8 & 0xff00 | data[1] & 0xff);
                            if (data.length == dataLen + 6) {
                                isAck = true;
                            }
                        }
                        mark = -1;
                        if (isAck) {
                            byte code = data[3];
                            if (code == 6) {
                                mark = 1;
                            } else if (code == 21) {
                                mark = 0;
                            }
                        }
                    } else {
                        // Modes 3, 4, 12, 26 and 27 accept a bare 6 or 21, or a reply of more than
                        // four bytes starting with one of them, with 2 at index 1 and 3 as its
                        // next-to-last byte; the first byte then decides.
                        boolean isAck = false;
                        if (data.length == 1) {
                            byte b = data[0];
                            if (b == 6 || b == 21) {
                                isAck = true;
                            }
                        }
                        if (!isAck && data.length > 4 && (data[0] == 6 || data[0] == 21) && data[1] == 2
                                && data[data.length - 2] == 3) {
                            isAck = true;
                        }
                        mark = -1;
                        if (isAck) {
                            byte first = data[0];
                            if (first == 6) {
                                mark = 1;
                            } else if (first == 21) {
                                mark = 0;
                            }
                        }
                    }
                    // Success gives 0. A failure gives 10 in mode 3, otherwise the 16-bit code in
                    // bytes 4 and 5 when byte 3 is 21 (01 02 there gives 258), else 2. A reply in
                    // neither form gives 9.
                    if (mark == 1) {
                        return 0;
                    }
                    if (mark == 0) {
                        if (mode == 3) {
                            return 10;
                        }
                        return data[3] == 21 ? data[4] * 256 + data[5] & 0xffff : nakCode;
                    }
                    return 9;
                }
                // Listed modes: a nonzero status byte at index 11 becomes 0xEE00 ORed with it, so
                // 0x05 gives 0xEE05 (60933). A zero status, or a reply of 11 bytes or fewer, falls
                // through to the final return of 0.
                if (data.length > 11) {
                    byte errHi = data[11];
                    if (errHi != 0) {
                        return 0xee00 | errHi;
                    }
                }
            } catch (Exception e) {
                return 9;
            }
        }
        // Status 3: a lookup from the audio reader's state index to a case number is built on
        // first use and cached in TaskManager.stateValues. Index 1 leads to 5, index 2 to 6, index
        // 3 to 7 and indices 4 to 9 to 19; index 0 falls out of the switch to the final return of
        // 0.
        if (status == 3) {
            TaskManager mgr = this.nfcReader;
            int[] switchMap = TaskManager.stateValues;
            if (switchMap == null) {
                mgr.getClass();
                org.bouncycastle.jcajce.provider.symmetric.a_2._values();
                switchMap = new int[10];
                try {
                    switchMap[0] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[6] = 7;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[5] = 6;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[4] = 5;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[3] = 4;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[8] = 9;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[1] = 2;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[2] = 3;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[7] = 8;
                } catch (NoSuchFieldError e) {}
                try {
                    switchMap[9] = 10;
                } catch (NoSuchFieldError e) {}
                TaskManager.stateValues = switchMap;
            }
            switch (switchMap[androidx.camera.core.impl.utils.h_2.c(mgr.state)]) {
                case 2:
                    return 5;
                case 3:
                    return 6;
                case 4:
                    return 7;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return 19;
                default:
                    break;
            }
        } else {
            if (status == 2) {
                return 18;
            }
            if (status == 4) {
                return 17;
            }
            if (status == 5) {
                return 1;
            }
            if (status == 6) {
                return timeoutCode;
            }
            if (status == 7) {
                return 21;
            }
            if (status == 8) {
                return 60941;
            }
            if (status != 1) {
                return 9;
            }
        }
        return 0;
    }

    /**
     * Writes one hex command to the active transport without waiting for a reply, echoing the
     * outgoing bytes to listener.dataInOutMonitor first. Transports are checked in the same order
     * as transmit: mode 2 does nothing, then audio, the two links, serial contactless, and finally
     * USB.
     */
    public final void sendCommand(String hex) {
        byte[] frame;
        if (deviceMode == 2) {
            return;
        }
        // Audio encoding depends on mode: 3 and 4 send the hex as plain bytes, 8 and 14 prepend a
        // fixed 40-character run of 55s (a null command is written as null), and other audio modes
        // build the bytes with buildPacket.
        if (isAudioMode()) {
            int[] tbl = CardDataUtils.crcTable;
            System.currentTimeMillis();
            CardDataUtils.defaultTimeout = 5;
            this.headsetMonitor.getClass();

            int mode = deviceMode;
            if (mode == 3 || mode == 4) {
                byte[] data = CardDataUtils.hexToBytes(hex);
                this.listener.dataInOutMonitor(data, false);
                this.nfcReader.write(data);
            } else if (mode == 8 || mode == 14) {
                if (hex == null) {
                    this.listener.dataInOutMonitor(null, false);
                    this.nfcReader.write(null);
                } else {
                    String prefix = "5555555555555555555555555555555555555555";
                    String combined = prefix.concat(hex);
                    byte[] data = CardDataUtils.hexToBytesSafe(combined);
                    this.listener.dataInOutMonitor(data, false);
                    this.nfcReader.write(data);
                }
            } else {
                byte[] data = CardDataUtils.buildPacket(hex);
                this.listener.dataInOutMonitor(data, false);
                this.nfcReader.write(data);
            }
            return;
        }

        // The monitor sees the length-framed bytes, while the link's send receives the original
        // hex string.
        if (isPrimaryLinkMode()) {
            frame = CardDataUtils.buildLengthFrame(hex);
            this.listener.dataInOutMonitor(frame, false);
            this.primaryLink.send(hex);
            return;
        }

        // Frames over 2048 bytes are dropped without notice here, whereas transmit returns status
        // 8 for them.
        if (isSecondaryLinkMode()) {
            frame = CardDataUtils.buildLengthFrame(hex);
            if (frame.length > 2048) {
                return;
            }
            this.listener.dataInOutMonitor(frame, false);
            this.secondaryLink.send(hex);
            return;
        }

        // Mode 21 sets a 5-second default and echoes the frame without its first byte.
        if (isContactlessMode()) {
            if (deviceMode == 21) {
                CardDataUtils.defaultTimeout = 5;
            }
            frame = CardDataUtils.buildLengthFrame(hex);
            byte[] stripped = null;
            if (deviceMode == 21 && frame != null && frame.length > 1) {
                stripped = new byte[frame.length - 1];
                System.arraycopy(frame, 1, stripped, 0, frame.length - 1);
            }
            this.listener.dataInOutMonitor(stripped, false);

            if (frame == null) {
                ContactlessSession cs = this.contactlessSession;
                cs.serialLink.resetWriting();
                SerialLink sl = cs.serialLink;
                if (sl.port != null) {
                    OutputStream output = sl.output;
                    if (output != null && !sl.cancelled) {
                        sl.reading = true;
                        try {
                            output.write(null);
                        } catch (IOException e) {
                            // ignore
                        }
                        sl.reading = false;
                        synchronized (AudioLock.class) {
                        }
                    }
                }
                synchronized (AudioLock.class) {
                }
                return;
            }

            // Writes only when the session is connected. With CardDataUtils.enabled the background
            // worker is stopped first and a new one started afterwards, so the write runs with no
            // worker active. A send on a disconnected session is dropped.
            ContactlessSession cs = this.contactlessSession;
            if (cs.connected) {
                if (CardDataUtils.enabled) {
                    cs.stopWorker();
                }
                cs.serialLink.resetWriting();
                byte[] frame2 = CardDataUtils.buildLengthFrame(hex);
                CardDataUtils.bytesToHex(frame2);
                synchronized (AudioLock.class) {
                }
                SerialLink sl = cs.serialLink;
                // With no port open, or while the writing flag is already set, nothing is sent and
                // the flag is reset.
                if (sl.port == null || sl.writing) {
                    synchronized (AudioLock.class) {
                    }
                    sl.writing = false;
                } else {
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (frame2 != null) {
                        sl.writeFrame(frame2.length, frame2);
                    }
                    sl.writing = false;
                }
                if (CardDataUtils.enabled) {
                    if (cs.threadStarted) {
                        cs.stopWorker();
                    }
                    cs.threadStarted = true;
                    s0_2 worker = new s0_2(4, cs);
                    cs.worker = worker;
                    worker.start();
                }
            }
            return;
        }

        // USB path: the listed modes get a 5-second default. Modes 9, 15-18, 20, 22 and 23 echo
        // the frame without its first byte; all other USB modes echo it whole.
        int mode = deviceMode;
        if (mode == 9 || mode == 15 || mode == 16 || mode == 17 || mode == 18 || mode == 20 || mode == 22 || mode == 23 || mode == 25 || mode == 28) {
            CardDataUtils.defaultTimeout = 5;
        }

        frame = CardDataUtils.buildLengthFrame(hex);
        byte[] filtered = null;
        if (deviceMode != 9 && deviceMode != 15 && deviceMode != 16
                && deviceMode != 17 && deviceMode != 18 && deviceMode != 20
                && deviceMode != 22 && deviceMode != 23) {
            if (frame != null && frame.length > 0) {
                filtered = new byte[frame.length];
                System.arraycopy(frame, 0, filtered, 0, frame.length);
            }
        } else if (frame != null && frame.length > 1) {
            filtered = new byte[frame.length - 1];
            System.arraycopy(frame, 1, filtered, 0, frame.length - 1);
        }
        this.listener.dataInOutMonitor(filtered, false);

        // A null frame cancels the driver and then tries a zero-length bulk OUT transfer with a
        // 2300 ms timeout up to ten times, stopping as soon as one returns 0 or the driver is
        // closed.
        if (frame == null) {
            ReaderController controller = usbSession;
            controller.driver.cancel();
            UsbReaderDriver drv = controller.driver;
            if (drv.usbDConnection != null) {
                int attempts = 0;
                int transferStatus;
                do {
                    attempts++;
                    if (drv.closed) {
                        break;
                    }
                    drv.transferring = true;
                    transferStatus = drv.usbDConnection.bulkTransfer(drv.endpoint_bulkOut, null, 0, 2300);
                    drv.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                } while (transferStatus != 0 && attempts < 10);
            }
            synchronized (AudioLock.class) {
            }
            return;
        }

        // Connected USB follows the serial pattern: worker stopped when CardDataUtils.enabled,
        // driver cancelled, the frame sent unless there is no connection or busy is set, and a
        // fresh worker started. A disconnected session sends nothing.
        ReaderController controller = usbSession;
        if (controller.connected) {
            if (CardDataUtils.enabled) {
                controller.stopWorker();
            }
            controller.driver.cancel();
            byte[] frame2 = CardDataUtils.buildLengthFrame(hex);
            CardDataUtils.bytesToHex(frame2);
            synchronized (AudioLock.class) {
            }

            UsbReaderDriver drv = controller.driver;
            if (drv.usbDConnection == null || drv.busy) {
                synchronized (AudioLock.class) {
                }
                drv.busy = false;
            } else {
                try {
                    Thread.sleep(0L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (frame2 != null) {
                    drv.sendCommand(frame2.length, frame2);
                }
                drv.busy = false;
            }

            if (CardDataUtils.enabled) {
                if (controller.running) {
                    controller.stopWorker();
                }
                controller.running = true;
                s0_2 worker = new s0_2(5, controller);
                controller.workerThread = worker;
                worker.start();
            }
        }
    }

    /**
     * Sends one hex command and waits for the reply, copying it into response.data. Returns a
     * transport status for toResultCode: 1 on a reply, 7 when none came, 6 in mode 2, 8 for an
     * oversized secondary-link frame, or what the audio reader returns. A timeout of 0 is replaced
     * by a mode default where shown below.
     */
    public final int transmit(String hex, int timeout, ApduResponse response) {
        if (deviceMode == 2) {
            return 6;
        }
        byte[] recv;
        if (isAudioMode()) {
            int[] tbl = CardDataUtils.crcTable;
            System.currentTimeMillis();
            // Audio: timeout 0 means 5 seconds in CardDataUtils.defaultTimeout; the byte encoding
            // per mode matches sendCommand.
            if (timeout == 0) {
                CardDataUtils.defaultTimeout = 5.0;
            } else {
                CardDataUtils.defaultTimeout = timeout;
            }
            this.headsetMonitor.getClass();

            int status;
            int mode = deviceMode;
            if (mode == 3 || mode == 4) {
                byte[] data = CardDataUtils.hexToBytes(hex);
                this.listener.dataInOutMonitor(data, false);
                status = this.nfcReader.sendBytes(data, response);
            } else if (mode == 8 || mode == 14) {
                if (hex == null) {
                    this.listener.dataInOutMonitor(null, false);
                    status = this.nfcReader.sendBytes(null, response);
                } else {
                    String prefix = "5555555555555555555555555555555555555555";
                    String combined = prefix.concat(hex);
                    byte[] data = CardDataUtils.hexToBytesSafe(combined);
                    this.listener.dataInOutMonitor(data, false);
                    status = this.nfcReader.sendBytes(data, response);
                }
            } else {
                byte[] data = CardDataUtils.buildPacket(hex);
                this.listener.dataInOutMonitor(data, false);
                status = this.nfcReader.sendBytes(data, response);
            }

            // Status 3 passes through even with a reply; otherwise a missing reply turns any
            // status into 7.
            if (status == 3) {
                return 3;
            }
            return (response.data != null) ? status : 7;
        }

        // Link modes give the unframed hex and the timeout to the link and copy its reply into a
        // new array; a null reply yields 7.
        if (isPrimaryLinkMode()) {
            byte[] prepared = CardDataUtils.buildLengthFrame(hex);
            this.listener.dataInOutMonitor(prepared, false);
            recv = this.primaryLink.sendCommand(timeout, hex);
            if (recv == null) {
                return 7;
            }
            response.data = new byte[recv.length];
            System.arraycopy(recv, 0, response.data, 0, recv.length);
            return 1;
        }

        if (isSecondaryLinkMode()) {
            byte[] prepared = CardDataUtils.buildLengthFrame(hex);
            // Frames longer than 2048 bytes are refused with status 8 before anything is echoed or
            // sent.
            if (prepared.length > 2048) {
                return 8;
            }
            this.listener.dataInOutMonitor(prepared, false);
            recv = this.secondaryLink.sendCommand(timeout, hex);
            if (recv == null) {
                return 7;
            }
            response.data = new byte[recv.length];
            System.arraycopy(recv, 0, response.data, 0, recv.length);
            return 1;
        }

        // Mode 21 uses 3 seconds when the timeout is 0; the echoed frame drops its first byte as
        // in sendCommand.
        if (isContactlessMode()) {
            if (deviceMode == 21) {
                if (timeout == 0) {
                    CardDataUtils.defaultTimeout = 3.0;
                } else {
                    CardDataUtils.defaultTimeout = timeout;
                }
            }
            byte[] frame = CardDataUtils.buildLengthFrame(hex);
            byte[] stripped = null;
            if (deviceMode == 21 && frame != null && frame.length > 1) {
                stripped = new byte[frame.length - 1];
                System.arraycopy(frame, 1, stripped, 0, frame.length - 1);
            }
            this.listener.dataInOutMonitor(stripped, false);

            if (frame == null) {
                ContactlessSession cs = this.contactlessSession;
                cs.serialLink.resetWriting();
                SerialLink sl = cs.serialLink;
                if (sl.port != null) {
                    OutputStream output = sl.output;
                    if (output != null && !sl.cancelled) {
                        sl.reading = true;
                        try {
                            output.write(null);
                        } catch (IOException e) {
                            // ignore
                        }
                        sl.reading = false;
                        synchronized (AudioLock.class) {
                        }
                    }
                }
                synchronized (AudioLock.class) {
                }
                return 1;
            }

            // The frame is exchanged only when the session is connected, with the worker paused
            // and restarted as in sendCommand; a disconnected session yields status 7.
            ContactlessSession cs = this.contactlessSession;
            byte[] out = null;
            if (cs.connected) {
                if (CardDataUtils.enabled) {
                    cs.stopWorker();
                }
                cs.serialLink.resetWriting();
                byte[] frame2 = CardDataUtils.buildLengthFrame(hex);
                CardDataUtils.bytesToHex(frame2);
                synchronized (AudioLock.class) {
                }
                out = cs.serialLink.transceive(frame2);
                if (CardDataUtils.enabled) {
                    if (cs.threadStarted) {
                        cs.stopWorker();
                    }
                    cs.threadStarted = true;
                    s0_2 worker = new s0_2(4, cs);
                    cs.worker = worker;
                    worker.start();
                }
            }
            if (out == null) {
                return 7;
            }
            response.data = new byte[out.length];
            System.arraycopy(out, 0, response.data, 0, out.length);
            return 1;
        }

        // USB timeouts: modes 9, 15-18, 20, 22, 23, 25 and 28 set the shared default and turn 0
        // into 3; modes 7 and 13 also turn 0 into 3 but leave the default; other modes pass the
        // timeout through unchanged.
        int mode = deviceMode;
        if (mode == 9 || mode == 15 || mode == 16 || mode == 17 || mode == 18 || mode == 20 || mode == 22 || mode == 23 || mode == 25 || mode == 28) {
            if (timeout != 0) {
                CardDataUtils.defaultTimeout = timeout;
            } else {
                CardDataUtils.defaultTimeout = 3.0;
                timeout = 3;
            }
        } else if (mode == 7 || mode == 13) {
            if (timeout == 0) {
                timeout = 3;
            }
        }

        byte[] framed = CardDataUtils.buildLengthFrame(hex);
        byte[] stripped = null;
        if (deviceMode != 9 && deviceMode != 15 && deviceMode != 16
                && deviceMode != 17 && deviceMode != 18 && deviceMode != 20
                && deviceMode != 22 && deviceMode != 23) {
            if (framed != null && framed.length > 0) {
                stripped = new byte[framed.length];
                System.arraycopy(framed, 0, stripped, 0, framed.length);
            }
        } else if (framed != null && framed.length > 1) {
            stripped = new byte[framed.length - 1];
            System.arraycopy(framed, 1, stripped, 0, framed.length - 1);
        }
        this.listener.dataInOutMonitor(stripped, false);

        if (framed == null) {
            ReaderController controller = usbSession;
            controller.driver.cancel();
            UsbReaderDriver drv = controller.driver;
            if (drv.usbDConnection != null) {
                int attempts = 0;
                int transferStatus;
                do {
                    attempts++;
                    if (drv.closed) {
                        break;
                    }
                    drv.transferring = true;
                    transferStatus = drv.usbDConnection.bulkTransfer(drv.endpoint_bulkOut, null, 0, 2300);
                    drv.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                } while (transferStatus != 0 && attempts < 10);
            }
            synchronized (AudioLock.class) {
            }
            return 1;
        }

        ReaderController controller = usbSession;
        byte[] out;
        // A disconnected session leaves out null, which becomes status 7 below.
        if (!controller.connected) {
            out = null;
        } else {
            if (CardDataUtils.enabled) {
                controller.stopWorker();
            }
            // Modes 26 and 27 skip the driver cancel before the exchange.
            int mode2 = CardDataUtils.mode;
            if (mode2 != 26 && mode2 != 27) {
                controller.driver.cancel();
            }
            byte[] frame3 = CardDataUtils.buildLengthFrame(hex);
            CardDataUtils.bytesToHex(frame3);
            synchronized (AudioLock.class) {
            }
            out = controller.driver.transceive(timeout, frame3);
            if (CardDataUtils.enabled) {
                if (controller.running) {
                    controller.stopWorker();
                }
                controller.running = true;
                s0_2 worker = new s0_2(5, controller);
                controller.workerThread = worker;
                worker.start();
            }
        }

        if (out == null) {
            return 7;
        }
        response.data = new byte[out.length];
        System.arraycopy(out, 0, response.data, 0, out.length);
        return 1;
    }

    /**
     * Sends command 3, subcommand 2 with an empty payload and retries until the reply shows status
     * 0 at byte 11 and 3 at byte 10; the status is then converted and the frame stripped. Modes
     * outside the list get 20, a missing connection gets 1.
     */
    public final int sendApduOnce(ApduResponse response) {
        int rc;
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        int mode = deviceMode;
        if (mode != 16 && mode != 17 && mode != 8 && mode != 18 && mode != 9 && mode != 19
                && mode != 20 && mode != 22 && mode != 24 && mode != 23 && mode != 25
                && mode != 28 && mode != 21) {
            return 20;
        }
        if (!isConnected()) {
            return 1;
        }
        pendingTlv = true;
        waitWhileBusy();
        pendingTlv = true;
        waitWhileBusy();
        int attempts = 0;
        byte lo = 0;
        byte hi = 9;
        do {
            rc = x_2.g((byte) 3, (byte) 2, new byte[0], this, 0, response);
            attempts++;
            // Only a status of 1 updates hi and lo; otherwise they keep earlier values, starting
            // at 9, so the loop tries again. A nonzero status byte is forced to 9, making 0 the
            // only success.
            if (rc == 1) {
                byte[] data = response.data;
                if (data == null) {
                    pendingTlv = false;
                    return 21;
                }
                if (data.length == 1 && data[0] == 0) {
                    pendingTlv = false;
                    return 3;
                }
                if (data.length > 11) {
                    hi = data[11];
                    lo = data[10];
                    if (hi != 0) {
                        hi = 9;
                    }
                } else {
                    hi = 9;
                }
            }
            // The 100 ms pause runs only when another attempt follows, so the last failed attempt
            // returns at once.
            if (attempts < maxAttempts && (hi != 0 || lo != 3)) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignore and retry
                }
            }
        } while (attempts < maxAttempts && (hi != 0 || lo != 3));

        int result = toResultCode(rc, response);
        unwrapResponse(response, 0);
        pendingTlv = false;
        return result;
    }

    /**
     * Audio modes only: wakes any thread waiting on the routing's waitLock before stopping the
     * routing, then shuts down the audio reader and unregisters the headset receivers. Other modes
     * are left untouched.
     */
    public final void releaseAudio() {
        if (isAudioMode()) {
            HeadsetMonitor monitor = this.headsetMonitor;
            AudioRouting routing = monitor.routing;
            Object waitLock = routing.waitLock;
            if (waitLock != null) {
                synchronized (waitLock) {
                    routing.waitLock.notifyAll();
                }
            }
            monitor.routing.stop();
            this.nfcReader.shutdown();
            monitor.unregister();
        }
    }

    /**
     * Appends the device's reply text to out and returns a result code; on failure out is left as
     * it was. The request sent and the slice taken from the reply depend on deviceMode.
     */
    public final int readDeviceInfo(StringBuilder out) {
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        if (!isConnected()) {
            return 1;
        }

        ApduResponse resp = new ApduResponse();
        pendingTlv = true;
        waitWhileBusy();
        int mode = deviceMode;
        int start = 4;
        int rc;
        if (mode != 3 && mode != 4 && mode != 12) {
            // Modes 26 and 27 use a 3-second timeout and append the whole reply as a String with
            // no header stripping.
            if (mode == 26 || mode == 27) {
                int resultCode = toResultCode(transmit("0252220371", 3, resp), resp);
                if (resultCode == 0) {
                    out.append(new String(resp.data));
                }
                pendingTlv = false;
                return resultCode;
            }
            // Framed modes send command 41 and, when the reply echoes 41 with status 0, read a
            // one-byte length at index 13 and append that many bytes from index 14 as text; with
            // byte 13 = 5 the reply must hold at least 19 bytes. The loop ends on that same reply,
            // so the text is appended once.
            if (mode == 8 || mode == 9 || mode == 14 || mode == 15 || mode == 16
                    || mode == 17 || mode == 18 || mode == 19 || mode == 20 || mode == 22
                    || mode == 23 || mode == 24 || mode == 25 || mode == 28 || mode == 21) {
                int attempts = 0;
                byte status = 9;
                byte cmd = 41;
                do {
                    rc = x_2.g((byte) 41, (byte) 0, new byte[0], this, 0, resp);
                    attempts++;
                    if (rc == 1) {
                        byte[] data = resp.data;
                        if (data == null) {
                            pendingTlv = false;
                            return 21;
                        }
                        if (data.length == 1 && data[0] == 0) {
                            pendingTlv = false;
                            return 3;
                        }
                        if (data.length > 13) {
                            status = data[11];
                            cmd = data[10];
                            if (status == 0 && cmd == 41) {
                                int len = data[13] & 0xff;
                                if (14 + len <= data.length) {
                                    byte[] buf = new byte[len];
                                    System.arraycopy(data, 14, buf, 0, len);
                                    out.append(CardDataUtils.bytesToText(buf));
                                }
                            }
                        } else {
                            status = 9;
                        }
                    }
                    if (attempts < maxAttempts && (status != 0 || cmd != 41)) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            // ignore and retry
                        }
                    }
                } while (attempts < maxAttempts && (status != 0 || cmd != 41));

                pendingTlv = false;
                return toResultCode(rc, resp);
            }
            // Other modes send a different fixed command from the one used for modes 3, 4 and 12.
            rc = transmit("784601", 0, resp);
        } else {
            rc = transmit("0252220371", 0, resp);
        }

        int resultCode = toResultCode(rc, resp);
        if (resultCode == 0) {
            byte[] data = resp.data;
            int len = data.length;
            new String();
            int end;
            // Slice of the reply: modes 3, 4 and 12 drop two bytes at each end, others four at the
            // front and three at the back. A 12-byte reply gives bytes 2-9 in the first case and
            // 4-8 in the second.
            int mode2 = deviceMode;
            if (mode2 != 3 && mode2 != 4 && mode2 != 12) {
                end = len - 3;
            } else {
                start = 2;
                end = len - 2;
            }
            out.append(CardDataUtils.bytesToAscii(Arrays.copyOfRange(data, start, end)));
        }

        pendingTlv = false;
        return resultCode;
    }

    /**
     * Asks whichever transport deviceMode selects, in the same order as transmit; a transport that
     * has not been created counts as disconnected.
     */
    public final boolean isConnected() {
        if (isAudioMode()) {
            return this.headsetMonitor.enabled;
        }
        if (isPrimaryLinkMode()) {
            DeviceConnection conn = this.primaryLink;
            if (conn == null) {
                return false;
            }
            return conn.isReady();
        }
        if (isSecondaryLinkMode()) {
            DeviceConnection conn = this.secondaryLink;
            if (conn == null) {
                return false;
            }
            return conn.isReady();
        }
        if (isContactlessMode()) {
            ContactlessSession sess = this.contactlessSession;
            if (sess == null) {
                return false;
            }
            return sess.connected;
        }
        ReaderController sess = usbSession;
        if (sess == null) {
            return false;
        }
        return sess.connected;
    }

    /**
     * Sends a caller-supplied hex command and returns the converted result, with response.data
     * unwrapped except in modes 26 and 27. cmd and extra are capped at 4064 hex characters, i.e.
     * 2032 bytes, and longer input returns 27392.
     */
    public final int sendApdu(String cmd, boolean flag, String extra, ApduResponse response) {
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        if (!isConnected()) {
            return 1;
        }
        if (cmd.length() > 4064 || (extra != null && extra.length() > 4064)) {
            return 27392;
        }
        pendingTlv = true;
        waitWhileBusy();
        // Decoded once up front: framed modes use its first two bytes as command and subcommand,
        // and the last branch checks its first and last bytes.
        byte[] header = CardDataUtils.hexToBytesRaw(cmd);

        int rc;
        int mode = deviceMode;
        // Framed modes: extra becomes the payload, and the loop retries until status 0 comes back
        // with header[0] echoed at byte 10.
        if (mode == 8 || mode == 9 || mode == 14 || mode == 15 || mode == 16 || mode == 17
                || mode == 18 || mode == 19 || mode == 20 || mode == 22 || mode == 23
                || mode == 24 || mode == 25 || mode == 28 || mode == 21) {
            byte[] payload = new byte[0];
            if (extra != null && extra.length() > 0) {
                payload = CardDataUtils.hexToBytesRaw(extra);
            }
            byte hi = 9;
            int attempts = 0;
            byte cmd0 = 0;
            do {
                rc = x_2.g(header[0], header[1], payload, this, 0, response);
                attempts++;
                if (rc == 1) {
                    byte[] data = response.data;
                    if (data == null) {
                        pendingTlv = false;
                        return 21;
                    }
                    if (data.length == 1 && data[0] == 0) {
                        pendingTlv = false;
                        return 3;
                    }
                    if (data.length > 11) {
                        hi = data[11];
                        cmd0 = data[10];
                        if (hi != 0) {
                            hi = 9;
                        }
                    } else {
                        hi = 9;
                    }
                }
                if (attempts < maxAttempts && (hi != 0 || cmd0 != header[0])) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore and retry
                    }
                }
            } while (attempts < maxAttempts && (hi != 0 || cmd0 != header[0]));
        } else if (mode == 12) {
            rc = transmit(cmd, 0, response);
        } else if (mode == 26 || mode == 27) {
            rc = transmit(cmd, 18, response);
        } else if (mode == 3) {
            if (flag) {
                String lrc = CardDataUtils.computeLrc(cmd);
                String full = StringUtil.combine(cmd, lrc);
                rc = transmit(full, 0, response);
            } else {
                rc = transmit(cmd, 0, response);
            }
        } else {
            // Remaining modes: with flag set cmd goes out as given; otherwise it must be a full
            // frame starting with 2 and ending with 3, and three bytes are removed from each end,
            // so a 10-byte frame sends its bytes 3 to 6. Wrong end bytes return 27136.
            String outHex = cmd;
            if (!flag) {
                if (header[0] != 2 || header[header.length - 1] != 3) {
                    pendingTlv = false;
                    return 27136;
                }
                byte[] stripped = new byte[header.length - 6];
                System.arraycopy(header, 3, stripped, 0, header.length - 6);
                outHex = CardDataUtils.bytesToHex(stripped);
            }
            rc = transmit(outHex, 0, response);
        }

        int resultCode = toResultCode(rc, response);
        int mode2 = deviceMode;
        if (mode2 != 26 && mode2 != 27) {
            unwrapResponse(response, 0);
        }
        pendingTlv = false;
        return resultCode;
    }

    /**
     * Makes mode the active transport: tears down the others, creates the one mode needs and
     * records the mode in deviceMode and CardDataUtils.mode. While connected it refuses with
     * false, except in modes 19, 24 and 28 where it returns true without changing anything. It
     * does not open the new transport; registerReceivers does that.
     */
    public final boolean switchMode(int mode) {
        featureEnabled = true;
        int current = deviceMode;
        // Re-selecting the current mode returns true at once unless emvEnabled or a pending flag
        // is set; modes 19, 24 and 28 never take this shortcut.
        if (current != 19 && current != 28 && current != 24 && current == mode && !emvEnabled && !pendingReload && !pendingAbort && !pendingClear) {
            return true;
        }
        if (isConnected()) {
            int connectedMode = deviceMode;
            if (connectedMode == 19 || connectedMode == 28 || connectedMode == 24) {
                return true;
            }
            return false;
        }

        // From here deviceMode already holds the new value, so the is...Mode checks below describe
        // the target mode.
        deviceMode = mode;
        emvEnabled = false;
        pendingReload = false;
        pendingAbort = false;
        pendingClear = false;

        int[] tbl = CardDataUtils.crcTable;
        if (deviceMode == 23 || deviceMode == 24) {
            b0_2.t(this.listener);
        }

        // Audio target: disconnects and drops every other transport, posts any pending route
        // change to the route handler and clears it, and stops and releases the old AudioTrack
        // before building a new track holder for the new mode.
        if (isAudioMode()) {
            ReaderController controller = usbSession;
            if (controller != null) {
                controller.disconnect();
            }
            ContactlessSession session = contactlessSession;
            if (session != null) {
                session.disconnect();
            }
            DeviceConnection secondary = secondaryLink;
            if (secondary != null) {
                secondary.disconnect();
            }
            DeviceConnection primary = primaryLink;
            if (primary != null) {
                primary.disconnect();
            }

            primaryLink = null;
            secondaryLink = null;
            usbSession = null;
            contactlessSession = null;

            AudioRouting routing = this.headsetMonitor.routing;
            AudioRouteState state = routing.state;
            synchronized (state) {
                if (state.pending != null) {
                    AudioRouteState.handler.post(new com.google.android.gms.stats.a_2(6, state));
                    state.pending = null;
                }
            }

            // The track is released inside the try and checked again after it, so a stop that
            // throws still ends in a release.
            t0_2 holder = routing.trackHolder;
            holder.getClass();
            try {
                AudioTrack track = (AudioTrack) holder.e;
                if (track != null) {
                    track.stop();
                    ((AudioTrack) holder.e).release();
                    holder.e = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioTrack track2 = (AudioTrack) holder.e;
            if (track2 != null) {
                track2.release();
                holder.e = null;
            }

            routing.helper.getClass();
            routing.trackHolder = new t0_2(deviceMode, null);
            HeadsetMonitor.owner = this;
        }

        CardDataUtils.mode = mode;
        // Mode 2 turns the audio reader off; transmit and sendCommand also return early in that
        // mode.
        if (mode == 2) {
            this.nfcReader.enabled = false;
        }

        if (isAudioMode()) {
            return true;
        }
        // Primary link: other transports are dropped; an existing primaryLink is kept and false
        // returned, otherwise a new link of type 0 is built. deviceMode and CardDataUtils.mode
        // have changed in both cases.
        if (isPrimaryLinkMode()) {
            ReaderController controller = usbSession;
            if (controller != null) {
                controller.disconnect();
            }
            ContactlessSession session = contactlessSession;
            if (session != null) {
                session.disconnect();
            }
            DeviceConnection secondary = secondaryLink;
            if (secondary != null) {
                secondary.disconnect();
            }
            usbSession = null;
            secondaryLink = null;
            contactlessSession = null;

            if (primaryLink == null) {
                DeviceConnection conn = new DeviceConnection(
                        this.btCallback,
                        appContext,
                        this.completionCallback,
                        0);
                primaryLink = conn;
                return true;
            }
            return false;
        }
        if (isSecondaryLinkMode()) {
            ReaderController controller = usbSession;
            if (controller != null) {
                controller.disconnect();
            }
            ContactlessSession session = contactlessSession;
            if (session != null) {
                session.disconnect();
            }
            DeviceConnection primary = primaryLink;
            if (primary != null) {
                primary.disconnect();
            }
            usbSession = null;
            contactlessSession = null;
            primaryLink = null;

            if (secondaryLink != null) {
                return true;
            }

            // BluetoothLeController.deviceType becomes 1 for modes 19 and 28 and 2 for mode 24; it
            // is set only when a new link is built.
            int dm = deviceMode;
            if (dm != 19 && dm != 28) {
                if (dm == 24) {
                    BluetoothLeController.deviceType = 2;
                }
            } else {
                BluetoothLeController.deviceType = 1;
            }

            DeviceConnection secondary = new DeviceConnection(
                    this.btCallback,
                    appContext,
                    this.completionCallback,
                    1);
            this.secondaryLink = secondary;
            return true;
        }

        // Contactless: a new ContactlessSession replaces the old one on every switch, and
        // useSession is set.
        if (isContactlessMode()) {
            ReaderController controller = usbSession;
            if (controller != null) {
                controller.disconnect();
            }
            ContactlessSession session = contactlessSession;
            if (session != null) {
                session.disconnect();
            }
            DeviceConnection secondary = secondaryLink;
            if (secondary != null) {
                secondary.disconnect();
            }
            DeviceConnection primary = primaryLink;
            if (primary != null) {
                primary.disconnect();
            }
            primaryLink = null;
            secondaryLink = null;
            usbSession = null;

            ContactlessSession newSession = new ContactlessSession(
                    this.contactlessCallback,
                    appContext,
                    this.completionCallback);
            this.contactlessSession = newSession;
            this.useSession = true;
            return true;
        }

        // Every other mode ends on USB: the other transports are dropped and a new
        // ReaderController replaces usbSession.
        ReaderController controller = usbSession;
        if (controller != null) {
            controller.disconnect();
        }
        ContactlessSession session = contactlessSession;
        if (session != null) {
            session.disconnect();
        }
        DeviceConnection secondary = secondaryLink;
        if (secondary != null) {
            secondary.disconnect();
        }
        DeviceConnection primary = primaryLink;
        if (primary != null) {
            primary.disconnect();
        }
        primaryLink = null;
        secondaryLink = null;
        contactlessSession = null;

        ReaderController newController;
        int dm = deviceMode;
        if (dm != 23 && dm != 16) {
            newController = new ReaderController(
                    this.usbCallback,
                    appContext,
                    this.completionCallback,
                    0);
        } else {
            newController = new ReaderController(
                    this.usbCallback,
                    appContext,
                    this.completionCallback,
                    0);
        }
        usbSession = newController;
        return true;
    }

    /**
     * Sends the start command for the current mode with secureFlag, readTimeout and, when
     * emvEnabled, a fixed list of tag ids, then starts a StepTask thread with readTimeout and 4
     * and returns the converted status. Modes outside isSupportedMode, and 5 and 6, get 20.
     */
    public final int sendStartTransaction() {
        if (!isSupportedMode() || deviceMode == 5 || deviceMode == 6) {
            return 20;
        }
        if (!isConnected()) {
            return 1;
        }
        pendingTlv = true;
        waitWhileBusy();

        byte[] startTags = new byte[0];
        if (emvEnabled) {
            // With emvEnabled the payload gets a fixed string of tag ids; otherwise it carries no
            // tags.
            startTags = CardDataUtils.hexStringToBytes(String.valueOf(CardDataUtils.bytesToHex(startTags))
                    .concat("DFEE1A485F2857DF4ADF4C849F395F349F279F029F039F349F359F1E9F539F099F41DF4D9F269F10829F369F37959A9C9F339F15DF4FDF4F9F075F255F24DF4BDFEE23DFEE25DFEE265ADF34"));
        }

        int tagsRequested = startTags.length;
        int mode = deviceMode;
        if (mode == 13) {
            this.transactionActive = true;
        }

        ApduResponse response = new ApduResponse();
        int status;
        if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 18 && mode != 19
                && mode != 20 && mode != 23 && mode != 24 && mode != 25 && mode != 28
                && mode != 21) {
            // Non-framed modes send the flag byte and readTimeout low byte first, so 30 goes as 1E
            // 00; mode 13 first waits for endSession to clear pollingPaused.
            String flagHex = secureFlag ? "01" : "00";
            byte[] timeoutBytes = new byte[]{
                    (byte) (readTimeout & 0xFF),
                    (byte) ((readTimeout >> 8) & 0xFF)
            };
            if (mode == 13) {
                while (pollingPaused) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
            status = transmit("72460502" + flagHex + CardDataUtils.bytesToHexUpper(timeoutBytes)
                    + CardDataUtils.bytesToHexUpper(startTags), readTimeout, response);
        } else {
            // Framed modes: an earlier cancel returns 6144, and a readTimeout of 0 becomes 30. The
            // payload is the flag byte, the timeout high byte first (00 1E for 30), then the tags.
            if (cancelled) {
                pendingTlv = false;
                return 6144;
            }
            if (readTimeout == 0) {
                readTimeout = 30;
            }
            byte[] timeoutBytes = new byte[]{
                    (byte) ((readTimeout >> 8) & 0xFF),
                    (byte) (readTimeout & 0xFF)
            };
            byte[] payload = new byte[tagsRequested + 3];
            payload[0] = secureFlag ? (byte) 1 : (byte) 0;
            System.arraycopy(timeoutBytes, 0, payload, 1, 2);
            if (tagsRequested > 0) {
                System.arraycopy(startTags, 0, payload, 3, startTags.length);
            }
            int attempts = 0;
            byte cmd = 0;
            byte hi = 9;
            do {
                status = x_2.g((byte) 96, (byte) 17, payload, this, 0, response);
                attempts++;
                if (status == 1) {
                    byte[] data = response.data;
                    if (data == null) {
                        pendingTlv = false;
                        return 21;
                    }
                    if (data.length == 1 && data[0] == 0) {
                        pendingTlv = false;
                        return 3;
                    }
                    if (data.length > 11) {
                        hi = data[11];
                        cmd = data[10];
                    } else {
                        hi = 9;
                    }
                }
                // Retries every 450 ms until the reply echoes command 96 with status 99; any other
                // final status returns its converted code without starting the StepTask.
                if (attempts < maxAttempts && (hi != 99 || cmd != 96)) {
                    try {
                        Thread.sleep(450L);
                    } catch (InterruptedException e) {
                        // ignore and retry
                    }
                }
            } while (attempts < maxAttempts && (hi != 99 || cmd != 96));

            if (hi != 99) {
                pendingTlv = false;
                return toResultCode(status, response);
            }
        }
        // The StepTask thread runs on after this method has returned.
        int timeoutAt = readTimeout;
        new Thread(new StepTask(this, timeoutAt, 4)).start();
        return toResultCode(status, response);
    }

    /**
     * Finishes or cancels the current exchange while pollingPaused is set. Mode 1 disables
     * commands and sends one of two closing commands; mode 3 waits for bit 1 of the status flags,
     * held in status.d, to clear; any other mode waits for it unless transactionActive is set.
     * status.d starts true, so a failed first read leaves it counted as set.
     */
    public final void endSession(int mode) {
        ApduResponse response = new ApduResponse();
        com.bumptech.glide.manager.a_2 status = new com.bumptech.glide.manager.a_2(1);
        this.pollingPaused = true;
        status.d = true;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            // ignore
        }

        int flags;
        // Mode 2 skips the first status read and treats it as failed with 9.
        if (mode != 2) {
            flags = readStatusFlags(status);
        } else {
            flags = 9;
        }

        if (mode != 1) {
            // Mode 3: if the read worked and the bit is set, the first command goes out; it then
            // polls every 100 ms until the bit clears or a read fails, and in every case sends the
            // closing command and re-enables commands.
            if (mode == 3) {
                if (flags == 0 && status.d) {
                    transmit("7246200201F4", 5, response);
                }
                while (status.d) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    if (readStatusFlags(status) != 0) {
                        break;
                    }
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignore
                }
                transmit("7246200001F4", 5, response);
                commandsEnabled = true;
            } else {
                // Other modes poll every 100 ms while the bit is set and no transaction is active,
                // ignoring the read result, then send the closing command only if no transaction
                // has become active.
                while (status.d && !this.transactionActive) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    readStatusFlags(status);
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignore
                }
                if (!this.transactionActive) {
                    transmit("7246200001F4", 5, response);
                }
            }
        } else {
            // Mode 1 leaves commands disabled. A successful read with the bit clear sends one
            // command; a failed read or a set bit sends the other.
            commandsEnabled = false;
            if (flags == 0) {
                if (!status.d) {
                    transmit("7246200201F4", 5, response);
                } else {
                    transmit("724620010000", 5, response);
                }
            } else {
                transmit("724620010000", 5, response);
            }
        }
        this.pollingPaused = false;
    }

    /**
     * One step of processCardResponse's loop. Returns true when response already holds more than
     * 10 bytes, after sending queued pendingData, or when a reply arrives on the current
     * transport; false tells the caller to stop. timeout is in seconds and startTime in
     * milliseconds.
     */
    public final boolean continueExchange(int timeout, long startTime, ApduResponse response) {
        if (response != null) {
            byte[] data = response.data;
            if (data != null && data.length > 10) {
                return true;
            }
        }

        byte[] pending = this.pendingData;
        byte[] next = null;
        if (pending != null) {
            next = new byte[pending.length];
            System.arraycopy(pending, 0, next, 0, pending.length);
            this.pendingData = null;
        }

        // Modes 10 and 11 restart the clock on every call.
        int mode = deviceMode;
        if (mode == 10 || mode == 11) {
            startTime = System.currentTimeMillis();
        }

        // The audio path checks elapsed time here in whole seconds, so timeout 5 stops once 6000
        // ms have passed.
        if (isAudioMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if ((int) (elapsed / 1000L) > timeout) {
                return false;
            }
            if (stopPolling) {
                stopPolling = false;
                return false;
            }

            int status;
            // Without queued data a null command is sent to read a reply; queued data goes out
            // after the 724901 prefix, or as command 97/1 in modes 8 and 14.
            if (next == null) {
                status = transmit(null, 5, response);
            } else {
                int mode2 = deviceMode;
                if (mode2 != 8 && mode2 != 14) {
                    String hex = CardDataUtils.bytesToHex(next);
                    String cmd = "724901" + hex;
                    status = transmit(cmd, 0, response);
                } else {
                    status = x_2.g((byte) 97, (byte) 1, next, this, 5, response);
                }
            }

            boolean ok = status == 1 && response != null && response.data != null;
            if (ok) {
                return true;
            }
            // A cancel counts as success so the caller's loop goes on, sees cancelled and reports
            // result 18.
            if (cancelled) {
                return true;
            }
            return false;
        }

        // Primary link: reads block in readResponse with pollForCardRequested set; queued data
        // goes out through transmit.
        if (isPrimaryLinkMode()) {
            if (next == null) {
                pollForCardRequested = true;
                boolean ok = this.primaryLink.readResponse(timeout, startTime, response);
                pollForCardRequested = false;
                return ok;
            }

            String hex = CardDataUtils.bytesToHex(next);
            String cmd = "724901" + hex;
            int status = transmit(cmd, 0, response);
            return status == 1 && response != null && response.data != null;
        }

        // Secondary-link reads are timed from now rather than startTime. Queued data in modes 19,
        // 24 and 28 is sent as CRC frame 97/1 without waiting for a reply.
        if (isSecondaryLinkMode()) {
            if (next == null) {
                long now = System.currentTimeMillis();
                pollForCardRequested = true;
                boolean ok = this.secondaryLink.readPacket(timeout, now, response, false);
                pollForCardRequested = false;
                return ok;
            }

            int mode2 = deviceMode;
            if (mode2 != 19 && mode2 != 28 && mode2 != 24) {
                return false;
            }

            byte[] frame = CardDataUtils.buildCrcFrame((byte) 97, (byte) 1, next);
            String hex = CardDataUtils.bytesToHex(frame);
            sendCommand(hex);
            return true;
        }

        if (isContactlessMode()) {
            if (next == null) {
                pollForCardRequested = true;
                boolean ok = this.contactlessSession.readResponse(timeout, startTime, response);
                pollForCardRequested = false;
                return ok;
            }

            if (deviceMode == 21) {
                byte[] frame = CardDataUtils.buildCrcFrame((byte) 97, (byte) 1, next);
                String hex = CardDataUtils.bytesToHex(frame);
                sendCommand(hex);
                return true;
            }
            return false;
        }

        // USB reads go through the session's readResponse with pollForCardRequested set around the
        // call.
        if (next == null) {
            pollForCardRequested = true;
            boolean ok = usbSession.readResponse(timeout, startTime, response, false);
            pollForCardRequested = false;
            return ok;
        }

        // These USB modes send queued data as CRC frame 97/1 and return without waiting for a
        // reply.
        int mode3 = deviceMode;
        if (mode3 == 9 || mode3 == 15 || mode3 == 17 || mode3 == 18 || mode3 == 20 || mode3 == 23 || mode3 == 25 || mode3 == 28) {
            byte[] frame = CardDataUtils.buildCrcFrame((byte) 97, (byte) 1, next);
            String hex = CardDataUtils.bytesToHex(frame);
            sendCommand(hex);
            return true;
        }

        // Other USB modes prefix a 3-byte header, the length plus two and then the length low byte
        // first: AA BB CC becomes 05 03 00 AA BB CC. The reply is unwrapped with stripCount 1.
        byte[] framed = new byte[next.length + 3];
        framed[0] = (byte) (next.length + 2);
        framed[1] = (byte) (next.length & 0xFF);
        framed[2] = (byte) ((next.length >> 8) & 0xFF);
        System.arraycopy(next, 0, framed, 3, next.length);
        String hex = CardDataUtils.bytesToHex(framed);

        String cmd = "724901" + hex;
        int status = transmit(cmd, 5, response);
        unwrapResponse(response, 1);
        return status == 1 && response.data != null;
    }

    /**
     * Asks the reader for the listed tag ids and merges the parsed TLV into outMap; nothing is
     * returned, and failures leave outMap as it was. tagList must hold 1 to 2032 bytes and the
     * mode must be one of those listed, else nothing is sent.
     */
    public final void readTags(byte[] tagList, HashMap outMap) {
        byte[] data;
        if (!commandsEnabled || !deviceEnabled) {
            return;
        }
        int mode = deviceMode;
        if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 13 && mode != 18
                && mode != 19 && mode != 20 && mode != 23 && mode != 24 && mode != 25
                && mode != 28 && mode != 21) {
            return;
        }
        if (!isConnected()) {
            return;
        }
        if (tagList.length == 0 || tagList.length > 2032) {
            return;
        }
        ApduResponse response = new ApduResponse();
        pendingTlv = true;
        waitWhileBusy();
        int rc;
        // Mode 13 puts the one-byte tag count in the command and reads the TLV from index 4 up to
        // three bytes before the end when byte 3 is 6; a 20-byte reply yields 13 bytes.
        if (deviceMode == 13) {
            String lenHex = String.format(Locale.US, "%02X", Byte.valueOf((byte) tagList.length));
            String payload = "72460701" + lenHex + "00" + CardDataUtils.bytesToHex(tagList);
            rc = transmit(payload, 0, response);
            data = response.data;
            if (data != null && data.length > 7 && data[3] == 6) {
                byte[] tlv = new byte[data.length - 7];
                System.arraycopy(data, 4, tlv, 0, tlv.length);
                outMap.putAll(CardDataUtils.parseTlv(tlv));
            }
        } else {
            // Other modes send CRC frame 96/19 and retry until status 0 comes back with command
            // 96. The body length is big-endian in bytes 12 and 13 and its first byte, at 14, is
            // skipped: 00 0A there gives 9 TLV bytes from index 15, which needs at least 24 reply
            // bytes.
            byte other = 9;
            int attempts = 0;
            byte cmd = 0;
            do {
                byte[] cleaned = CardDataUtils.buildCrcFrame((byte) 96, (byte) 19, tagList);
                String hex = CardDataUtils.bytesToHex(cleaned);
                rc = transmit(hex, readTimeout, response);
                attempts++;
                if (rc == 1) {
                    data = response.data;
                    if (data == null) {
                        pendingTlv = false;
                        return;
                    }
                    if (data.length == 1 && data[0] == 0) {
                        pendingTlv = false;
                        return;
                    }
                    if (data.length > 11) {
                        other = data[11];
                        cmd = data[10];
                    } else {
                        other = 9;
                    }
                }
                if (attempts < maxAttempts && (other != 0 || cmd != 96)) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore and retry
                    }
                }
            } while (attempts < maxAttempts && (other != 0 || cmd != 96));

            // A nonzero final status returns without touching outMap.
            if (other != 0) {
                pendingTlv = false;
                toResultCode(rc, response);
                return;
            }
            data = response.data;
            int tlvLen;
            if (data.length > 13) {
                tlvLen = (data[12] & 0xFF) << 8 | (data[13] & 0xFF);
            } else {
                tlvLen = 0;
            }
            if (tlvLen > 1 && 14 + tlvLen <= data.length) {
                byte status = data[14];
                byte[] tlv = new byte[tlvLen - 1];
                System.arraycopy(data, 15, tlv, 0, tlv.length);
                outMap.putAll(CardDataUtils.parseTlv(tlv));
            }
        }

        toResultCode(rc, response);
        unwrapResponse(response, 0);
        pendingTlv = false;
    }

    /**
     * Drives an exchange to its end and reports it. It calls continueExchange repeatedly, with
     * mode as the timeout in seconds (32 when below 1), shows display prompts, and on the final
     * reply builds a TransactionData with result code, TLV maps and CardData for
     * listener.emvTransactionData. kind 4 skips polling and uses response as the final reply;
     * kinds outside 1 to 4 only set status 9.
     */
    public final void processCardResponse(int mode, int kind, ApduResponse response) {
        if (mode < 1) {
            mode = 32;
        }
        synchronized (AudioLock.class) {
        }
        long startedAt = System.currentTimeMillis();
        TransactionData tx = new TransactionData();
        ApduResponse working;
        int done;
        // When a response is passed in, done starts at 1; otherwise a fresh one is made and done
        // stays 0 until a final reply is seen.
        if (kind != 4 && response == null) {
            working = new ApduResponse();
            working.status = 0;
            done = 0;
        } else {
            working = response;
            done = 1;
        }

        while (kind != 4 && continueExchange(mode, startedAt, working)) {
            int mode2 = deviceMode;
            nextResponse:
            {
                finished:
                {
                    // Framed modes: byte 10 is the echoed command and byte 11 its status.
                    if (mode2 == 8 || mode2 == 9 || mode2 == 14 || mode2 == 15 || mode2 == 18
                            || mode2 == 19 || mode2 == 20 || mode2 == 23 || mode2 == 24
                            || mode2 == 25 || mode2 == 28 || mode2 == 21) {
                        if (cancelled) {
                            tx.resultCode = 18;
                            this.listener.emvTransactionData(tx);
                            pendingTlv = false;
                            return;
                        }

                        byte[] data = working.data;
                        if (data != null && (data.length != 1 || data[0] != 0)) {
                            if (data.length > 12) {
                                byte cmd = data[10];
                                // Commands 96, 2 and 98 with a status other than 99 end polling as
                                // the final reply; command 98 switches kind to 5.
                                if ((cmd == 96 || cmd == 2 || cmd == 98) && data[11] != 99) {
                                    if (cmd == 98) {
                                        kind = 5;
                                    }
                                    synchronized (AudioLock.class) {
                                        break finished;
                                    }
                                }
                            }

                            // Command 97/1 is a display prompt. A code of 1, 2 or 8 at byte 14
                            // shows it and returns without a result; any other code shows it and
                            // keeps polling. Byte 24 equal to 19 raises the polling timeout to
                            // 260.
                            if (data.length > 12 && data[10] == 97 && data[11] == 1) {
                                boolean hasStep;
                                if (data.length > 14) {
                                    byte code = data[14];
                                    hasStep = code == 1 || code == 2 || code == 8;
                                    if (data.length > 24 && data[24] == 19) {
                                        mode = 260;
                                    }
                                } else {
                                    hasStep = false;
                                }
                                showLcdMessages(working);
                                if (hasStep) {
                                    pendingTlv = false;
                                    return;
                                }
                                break nextResponse;
                            }

                            if (data.length > 12 && data[10] == 97 && data[11] == 2) {
                                parseTlvResponse(working);
                                throw null;
                            }

                            // A longer reply whose first three bytes all differ from the first
                            // three marker bytes ends polling without being marked final; other
                            // replies wait for the next response.
                            if (data.length > 12 && data[0] != 86 && data[1] != 105 && data[2] != 86) {
                                break;
                            }
                            break nextResponse;
                        }

                        // An empty or single zero reply keeps polling with the same response
                        // object.
                        synchronized (AudioLock.class) {
                            continue;
                        }
                    }

                    if (cancelled) {
                        tx.resultCode = 18;
                        this.listener.emvTransactionData(tx);
                        pendingTlv = false;
                        return;
                    }
                    byte[] data = working.data;
                    // Other modes: a reply of more than one byte starting with 6 is final. Replies
                    // starting 73, 114, 1 are prompts handled as above with the code at byte 5,
                    // except that mode 7 keeps pendingTlv set on return; 73, 114, 3 marks done and
                    // keeps polling.
                    if (data.length <= 1 || data[0] != 6) {
                        if (data.length > 3 && data[0] == 73 && data[1] == 114 && data[2] == 1) {
                            boolean hasStep;
                            if (data.length > 5) {
                                byte code = data[5];
                                hasStep = code == 1 || code == 2 || code == 8;
                            } else {
                                hasStep = false;
                            }
                            showLcdMessages(working);
                            if (hasStep) {
                                if (deviceMode != 7) {
                                    pendingTlv = false;
                                }
                                return;
                            }
                            break nextResponse;
                        }

                        if (data.length > 3 && data[0] == 73 && data[1] == 114 && data[2] == 3) {
                            if (data.length > 10) {
                                System.arraycopy(data, 7, new byte[2], 0, 2);
                                byte[] buf = working.data;
                                int len = buf[9] & 0xff | (buf[10] & 0xff) << 8;
                                if (len > 0 && 11 + len <= buf.length) {
                                    System.arraycopy(buf, 11, new byte[len], 0, len);
                                }
                            }
                            done = 1;
                        }
                        break nextResponse;
                    }
                }
                done = 1;
                break;
            }
            // Each round reads into a new response object.
            working = new ApduResponse();
        }

        CardDataUtils.bytesToHex(working.data);
        synchronized (AudioLock.class) {
        }

        // No final reply was seen, so status 3 turns into result 8 below.
        if (done == 0) {
            working.status = 3;
        }

        int modeFinal = deviceMode;
        // Modes 10 and 11 also treat 00 0D 00 as status 3, read from index 0 when byte 0 is zero
        // and from index 1 otherwise.
        if (modeFinal == 10 || modeFinal == 11) {
            byte[] data = working.data;
            int start = data[0] == 0 ? 0 : 1;
            if (data[start] == 0 && data[start + 1] == 13 && data[start + 2] == 0) {
                working.status = 3;
            }
        }

        if (kind == 5) {
            unwrapResponse(working, 0);
            pendingTlv = false;
            throw null;
        }

        // Kinds outside 1 to 4 end here without any listener call.
        if (kind != 1 && kind != 2 && kind != 3 && kind != 4) {
            working.status = 9;
            return;
        }

        int payloadStart;
        if (modeFinal != 7 && modeFinal != 13) {
            if (modeFinal == 8 || modeFinal == 9 || modeFinal == 14 || modeFinal == 15 || modeFinal == 18
                    || modeFinal == 19 || modeFinal == 20 || modeFinal == 23 || modeFinal == 24
                    || modeFinal == 25 || modeFinal == 28 || modeFinal == 21) {
                // Status 3 reports result 8 with whatever card data parses from the last reply.
                if (working.status == 3) {
                    tx.resultCode = 8;
                    CardData card = new CardData();
                    this.lastResponse = card;
                    byte[] dataTmp = working.data;
                    if (dataTmp != null) {
                        CardDataUtils.parseCardData(dataTmp, card);
                    }
                    tx.card = this.lastResponse;
                    clearTransactionMaps(tx);
                    this.listener.emvTransactionData(tx);
                    pendingTlv = false;
                    return;
                }

                // The result follows tag bytes DF EE 25: idx points at its length byte, and the
                // code is the next two bytes with the low two bits of the first cleared. Tag at
                // 20, length 2 at 23 and 00 03 at 24-25 give result 3 and payload from 26. idx is
                // 2 when the search returned -1, and then byte 11 ORed into 0xEE00 is used.
                int idx = CardDataUtils.indexOfBytes(working.data, new byte[]{-33, -18, 37}) + 3;
                byte[] data = working.data;
                int tagLen = data[idx] & 0xff;
                if (tagLen == 2 && data[idx + 1] == 2) {
                    tx.resultCode = 0;
                }
                int next = idx + 1;
                tx.resultCode = (data[next] & 0xfc) * 256 + data[idx + 2];
                if (idx == 2) {
                    tx.resultCode = 0xee00 | data[11];
                }
                payloadStart = next + tagLen;
            } else {
                if (working.status == 3) {
                    tx.resultCode = 8;
                    clearTransactionMaps(tx);
                    this.listener.emvTransactionData(tx);
                    pendingTlv = false;
                    return;
                }

                // Non-framed modes other than 7 and 13 read the code big-endian from bytes 1 and
                // 2, with the payload from index 4.
                byte[] data = working.data;
                tx.resultCode = data[1] * 256 + data[2];
                payloadStart = 4;
            }
        } else {
            // Modes 7 and 13: status 3 reports 8 and, in mode 13, closes the session with
            // endSession(3), clearing transactionActive first for kind 3.
            if (working.status == 3) {
                tx.resultCode = 8;
                CardData card = new CardData();
                this.lastResponse = card;
                CardDataUtils.parseCardData(working.data, card);
                tx.card = this.lastResponse;
                clearTransactionMaps(tx);
                this.listener.emvTransactionData(tx);
                int mode3 = deviceMode;
                if (mode3 == 13 && kind == 3) {
                    transactionActive = false;
                }
                if (mode3 == 13) {
                    endSession(3);
                }
                pendingTlv = false;
                return;
            }

            byte[] data = working.data;
            if ((data[0] & 0xff) == 2 && data[1] == 2) {
                tx.resultCode = 0;
            }
            // Code 17 drops the first two reply bytes before the card data is parsed.
            int code = (data[1] & 0xfc) * 256 + data[2];
            tx.resultCode = code;
            if (code != 7 && code == 17) {
                int newLen = data.length - 2;
                byte[] newData = new byte[newLen];
                System.arraycopy(data, 2, newData, 0, newLen);
                working.data = newData;
            }
            payloadStart = 4;
        }

        byte[] tlvBlob;
        int mode4 = deviceMode;
        // TLV body: non-framed modes take everything from payloadStart unless the code is 7 or 17
        // or byte 0 is 21. Framed modes with status 0 take (byte12 × 256 + byte13) − 1 bytes from
        // index 15, so 00 06 gives 5 bytes.
        if (mode4 != 8 && mode4 != 9 && mode4 != 14 && mode4 != 15 && mode4 != 18 && mode4 != 19
                && mode4 != 20 && mode4 != 23 && mode4 != 24 && mode4 != 25 && mode4 != 28 && mode4 != 21) {
            int code = tx.resultCode;
            if (code != 7 && code != 17) {
                byte[] data = working.data;
                if (data[0] != 21 && data.length > payloadStart) {
                    tlvBlob = new byte[data.length - payloadStart];
                    System.arraycopy(data, payloadStart, tlvBlob, 0, data.length - payloadStart);
                } else {
                    tlvBlob = null;
                }
            } else {
                tlvBlob = null;
            }
        } else {
            byte[] data = working.data;
            if (data[11] == 0 && data.length > payloadStart && data.length > 14) {
                int tlvLen = data[13] & 0xff;
                int total = (data[12] & 0xff) * 256 + tlvLen - 1;
                if (total >= 0 && 15 + total <= data.length) {
                    tlvBlob = new byte[total];
                    System.arraycopy(data, 15, tlvBlob, 0, total);
                } else {
                    tlvBlob = null;
                }
            } else {
                tlvBlob = null;
            }
        }

        // Reports unless the code is 16 while retryAllowed or reportTags is set; that case goes to
        // the restart at the end.
        if (!retryAllowed && !reportTags || tx.resultCode != 16) {
            int mode5 = deviceMode;
            if (mode5 != 8 && mode5 != 9 && mode5 != 14 && mode5 != 15 && mode5 != 18 && mode5 != 19
                    && mode5 != 20 && mode5 != 23 && mode5 != 24 && mode5 != 25 && mode5 != 28 && mode5 != 21) {
                byte[] data = working.data;
                if (data.length > 3) {
                    byte tagId = data[3];
                }
            } else {
                byte[] data = working.data;
                if (data.length > 14) {
                    byte tagId = data[14];
                }
            }

            // The parsed map holds three sub-maps: tags goes to tagValues, encrypted to tagNames
            // and masked to tagFlags.
            HashMap tlvMap = CardDataUtils.parseTlv(tlvBlob);
            if (tlvMap != null) {
                tx.tagValues = (Map) tlvMap.get("tags");
                tx.tagNames = (Map) tlvMap.get("encrypted");
                tx.tagFlags = (Map) tlvMap.get("masked");
            }

            // Codes other than 7, 17 and 9 parse the reply directly; with emvEnabled the card
            // status holds a fixed negative value during parsing and is reset to 0 afterwards.
            CardData card = new CardData();
            this.lastResponse = card;
            int code = tx.resultCode;
            card.status = code;
            if (code != 7 && code != 17 && code != 9) {
                if (emvEnabled) {
                    if (code == 17) {
                        CardDataUtils.parseCardData(working.data, card);
                    } else {
                        card.status = -2147483641;
                        CardDataUtils.parseCardData(working.data, card);
                        this.lastResponse.status = 0;
                    }
                } else {
                    CardDataUtils.parseCardData(working.data, card);
                }
            } else {
                // Codes 7, 17 and 9 rebuild a frame before parsing, and only when the reply has
                // more than three bytes. Non-framed modes outside 7 and 13 prepend 02 and the
                // length low byte first: 5 bytes become 02 05 00 followed by those bytes. Framed
                // modes parse a copy with status 7 and reset it to 0.
                byte[] data = working.data;
                if (data.length > 3) {
                    int mode6 = deviceMode;
                    if (mode6 != 7 && mode6 != 13) {
                        if (mode6 != 8 && mode6 != 9 && mode6 != 14 && mode6 != 15 && mode6 != 18 && mode6 != 19
                                && mode6 != 20 && mode6 != 23 && mode6 != 24 && mode6 != 25 && mode6 != 28
                                && mode6 != 21) {
                            int packetLen = data.length + 3;
                            byte[] packet = new byte[packetLen];
                            int dataLen = data.length;
                            packet[0] = 2;
                            packet[1] = (byte) (dataLen & 0xff);
                            packet[2] = (byte) ((dataLen >> 8) & 0xff);
                            System.arraycopy(data, 0, packet, 3, packetLen - 3);
                            CardData last = this.lastResponse;
                            last.status = 7;
                            CardDataUtils.parseCardData(packet, last);
                        } else if (emvEnabled) {
                            byte[] copy = new byte[data.length];
                            System.arraycopy(data, 0, copy, 0, data.length);
                            CardData last = this.lastResponse;
                            last.status = 7;
                            CardDataUtils.parseCardData(copy, last);
                            this.lastResponse.status = 0;
                        } else {
                            byte[] copy = new byte[data.length];
                            System.arraycopy(data, 0, copy, 0, data.length);
                            CardData last = this.lastResponse;
                            last.status = 7;
                            CardDataUtils.parseCardData(copy, last);
                            this.lastResponse.status = 0;
                        }
                    } else if (emvEnabled) {
                        int packetLen = data.length + 3;
                        byte[] packet = new byte[packetLen];
                        int dataLen = data.length;
                        packet[0] = 2;
                        packet[1] = (byte) (dataLen & 0xff);
                        packet[2] = (byte) ((dataLen >> 8) & 0xff);
                        System.arraycopy(data, 0, packet, 3, packetLen - 3);
                        CardData last = this.lastResponse;
                        last.status = 7;
                        CardDataUtils.parseCardData(packet, last);
                    } else {
                        int packetLen = data.length + 3;
                        byte[] packet = new byte[packetLen];
                        int dataLen = data.length - 3;
                        packet[0] = 2;
                        packet[1] = (byte) (dataLen & 0xff);
                        packet[2] = (byte) ((dataLen >> 8) & 0xff);
                        int rawLen = packetLen - 6;
                        System.arraycopy(data, 3, packet, 3, rawLen);
                        String hex = CardDataUtils.bytesToHex(working.data);
                        String crcA = CardDataUtils.computeChecksum(hex.substring(6));
                        byte[] lrc = CardDataUtils.hexToBytesSafe(CardDataUtils.computeLrc(hex.substring(6)));
                        packet[packetLen - 3] = lrc == null ? (byte) 0 : lrc[0];
                        byte[] crcB = CardDataUtils.hexToBytesSafe(crcA);
                        packet[packetLen - 2] = crcB == null ? (byte) 0 : crcB[0];
                        packet[packetLen - 1] = 3;
                        CardFrameDecoder.decodeFrame(packet, this.lastResponse);
                        byte[] raw = new byte[rawLen];
                        this.lastResponse.rawData = raw;
                        System.arraycopy(packet, 3, raw, 0, rawLen);
                        this.lastResponse.status = 0;
                    }
                }
            }

            tx.card = this.lastResponse;

            // With reportTags, results other than 4 and 16 get displayText from buildOnlineData
            // after a 100 ms pause; that call reads more tags from the device.
            if (reportTags) {
                int result = tx.resultCode;
                if (result != 4 && result != 16) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    buildOnlineData(tx);
                }
            }

            clearTransactionMaps(tx);
            this.listener.emvTransactionData(tx);
            pendingTlv = false;

            // Mode 13 closes the session: endSession(3) for other codes, endSession(2) for 4 and
            // 16. transactionActive is cleared for kind 3, or for kind 2 with code 4 when neither
            // keepAlive nor reportTags is set and done is nonzero.
            if (deviceMode == 13) {
                int result = tx.resultCode;
                if (result != 4 && result != 16) {
                    if (kind == 3) {
                        transactionActive = false;
                    }
                    endSession(3);
                } else {
                    if (!keepAlive && !reportTags && result == 4 && kind == 2 && done != 0) {
                        transactionActive = false;
                    }
                    endSession(2);
                }
            }
            return;
        }

        // Restart path for code 16: the start command is sent again and its result stored in
        // status; a low byte of 99 parses card data from the last reply, otherwise framed modes
        // report 20517.
        if (((working.status = sendStartTransaction()) & 0xff) == 99) {
            CardData card = new CardData();
            this.lastResponse = card;
            CardDataUtils.parseCardData(working.data, card);
            tx.card = this.lastResponse;
        } else {
            int mode7 = deviceMode;
            if (mode7 == 8 || mode7 == 9 || mode7 == 14 || mode7 == 15 || mode7 == 18 || mode7 == 19
                    || mode7 == 20 || mode7 == 23 || mode7 == 24 || mode7 == 25 || mode7 == 28 || mode7 == 21) {
                tx.resultCode = 20517;
            }
        }
        clearTransactionMaps(tx);
        this.listener.emvTransactionData(tx);
    }

    /**
     * Starts a payment: checks arguments, optionally fetches deviceInfo, builds amount and
     * transaction tags, sends the mode's start command and on success starts a StepTask thread for
     * the rest, returning the converted status. Modes 25 and 28 report their outcome to the
     * listener directly, and mode 13 hands the send to a DispatchTask thread and returns 0.
     */
    public final int runPayment(double amount, double extraAmount, int currencyCode, int timeoutMs, byte[] tags, boolean reportTagsFlag) {
        byte[] tlvBytes = tags;
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        if (!isSupportedMode()) {
            return 20;
        }
        if (deviceMode == 5 || deviceMode == 6) {
            return 20;
        }
        // currencyCode must fit the single byte written as 9C, timeoutMs the two timeout bytes,
        // and each amount twelve BCD digits, at most 9,999,999,999.99; anything else returns
        // 27392.
        if (currencyCode < 0 || currencyCode > 255) {
            return 27392;
        }
        if (timeoutMs < 0 || timeoutMs > 65535) {
            return 27392;
        }
        if (amount > 9.99999999999E9d || amount < 0.0d) {
            return 27392;
        }
        if (extraAmount > 9.99999999999E9d || extraAmount < 0.0d) {
            return 27392;
        }
        // Cancel flags, secureFlag, readTimeout and reportTags are set before the connection
        // check, so they change even when 1 is returned.
        cancelled = false;
        transactionCancelled = false;
        ApduResponse response = new ApduResponse();
        secureFlag = false;
        readTimeout = timeoutMs;
        reportTags = reportTagsFlag;

        if (!isConnected()) {
            return 1;
        }

        // With emvEnabled, device info goes into deviceInfo first, using the same requests as
        // readDeviceInfo but keeping bytes. Framed modes keep bytes from index 17, sized by byte
        // 16, only when byte 10 is 9 with status 0. Any failure leaves deviceInfo null.
        if (emvEnabled) {
            byte[] result;
            collect:
            {
                fail:
                {
                    if (commandsEnabled && deviceEnabled && isConnected()) {
                        ApduResponse response2 = new ApduResponse();
                        pendingTlv = true;
                        waitWhileBusy();
                        int mode = deviceMode;
                        int infoStatus;
                        if (mode != 3 && mode != 4 && mode != 12) {
                            if (mode == 8 || mode == 9 || mode == 14 || mode == 15 || mode == 16 || mode == 17
                                    || mode == 18 || mode == 19 || mode == 20 || mode == 22 || mode == 23
                                    || mode == 24 || mode == 25 || mode == 28 || mode == 21) {
                                int attempts = 0;
                                byte reason = 41;
                                byte status = 9;
                                result = null;
                                do {
                                    int statusForTerminal = x_2.g((byte) 41, (byte) 0, new byte[0], this, 0, response2);
                                    attempts++;
                                    if (statusForTerminal == 1) {
                                        byte[] data = response2.data;
                                        if (data == null) {
                                            pendingTlv = false;
                                            break fail;
                                        }
                                        if (data.length == 1 && data[0] == 0) {
                                            pendingTlv = false;
                                            break fail;
                                        }
                                        if (data.length > 13) {
                                            status = data[11];
                                            reason = data[10];
                                            if (status == 0 && reason == 9 && data.length > 16) {
                                                int len = data[16] & 0xff;
                                                if (17 + len <= data.length) {
                                                    result = new byte[len];
                                                    System.arraycopy(data, 17, result, 0, len);
                                                }
                                            }
                                        } else {
                                            status = 9;
                                        }
                                    }
                                    if (attempts < maxAttempts && (status != 0 || reason != 41)) {
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            // ignore and retry
                                        }
                                    }
                                } while (attempts < maxAttempts && (status != 0 || reason != 41));
                                pendingTlv = false;
                                break collect;
                            }
                            infoStatus = transmit("7831", 0, response2);
                        } else {
                            infoStatus = transmit("0252220371", 0, response2);
                        }
                        if (toResultCode(infoStatus, response2) == 0) {
                            byte[] raw = response2.data;
                            int start;
                            int outLen;
                            int mode2 = deviceMode;
                            // Modes 3, 4 and 12 keep bytes 2 to length−3, others 4 to length−4;
                            // the end index of copyOfRange is exclusive.
                            if (mode2 != 3 && mode2 != 4 && mode2 != 12) {
                                outLen = raw.length - 3;
                                start = 4;
                            } else {
                                outLen = raw.length - 2;
                                start = 2;
                            }
                            result = Arrays.copyOfRange(raw, start, outLen);
                        } else {
                            result = null;
                        }
                        pendingTlv = false;
                        break collect;
                    }
                }
                result = null;
            }
            deviceInfo = result;
        }

        // Waits, checking every 30 ms, for any other command still holding pendingTlv before
        // claiming it.
        while (pendingTlv) {
            try {
                Thread.sleep(30L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        pendingTlv = true;
        waitWhileBusy();

        // High byte first here: 300 gives 01 2C.
        byte[] timeoutBytes = new byte[]{
                (byte) ((timeoutMs >> 8) & 0xFF),
                (byte) (timeoutMs & 0xFF)
        };

        if (tags == null) {
            tlvBytes = new byte[0];
        } else if (tags.length > 2032) {
            pendingTlv = false;
            return 27392;
        }

        // Caller tags are parsed so that 9F02 and 9C can come from them; a 9F02 not six bytes long
        // or a 9C not one byte long is replaced below.
        HashMap parsed = CardDataUtils.parseTlv(tlvBytes);
        Map merged;
        if (parsed != null) {
            merged = (Map) parsed.get("tags");
        } else {
            merged = null;
        }
        byte[] tag9F02;
        byte[] tag9C;
        if (merged != null) {
            tag9F02 = (byte[]) merged.get("9F02");
            tag9C = (byte[]) merged.get("9C");
            if (tag9F02 != null && tag9F02.length != 6) {
                tag9F02 = null;
            }
            if (tag9C != null && tag9C.length != 1) {
                tag9C = null;
            }
        } else {
            tag9F02 = null;
            tag9C = null;
        }
        if (merged == null) {
            merged = new HashMap();
        }
        // Amount to six BCD bytes: 12.34 formats as "12.34" and gives 1234 cents, and the loop
        // fills from the right two digits at a time, 34 then 12, so 9F02 becomes 00 00 00 00 12
        // 34.
        if (tag9F02 == null) {
            byte[] amountBcd = new byte[6];
            String formatted = String.format(Locale.US, "%.2f", Double.valueOf(amount));
            String[] parts = formatted.split("\\.");
            long cents = Long.valueOf(parts[0]) * 100L;
            if (parts.length > 1) {
                String fracStr = parts[1];
                if (fracStr != null) {
                    long frac;
                    if (fracStr.length() == 1) {
                        frac = Long.valueOf(parts[1]) * 10L;
                    } else if (parts[1].length() == 2) {
                        frac = Long.valueOf(parts[1]);
                    } else {
                        frac = Long.valueOf(parts[1].substring(0, 2));
                    }
                    cents += frac;
                }
            }
            for (int i = 5; i >= 0; i--) {
                int two = (int) (cents % 100L);
                byte packed = (byte) ((two / 10 << 4) | (two % 10));
                amountBcd[i] = packed;
                cents /= 100L;
            }
            // merged is empty when the tags could not be parsed, so only the filled-in tags are sent.
            merged.put("9F02", amountBcd);
        }
        // 9C takes the single byte of currencyCode.
        if (tag9C == null) {
            merged.put("9C", new byte[]{(byte) currencyCode});
        }

        int status;
        int mode = deviceMode;
        // Modes 10 and 11 use the last branch, 7 and 13 the middle one, 25 and 28 the branch that
        // reports directly, and every other mode the framed start command.
        if (mode != 10 && mode != 11) {
            if (mode != 7 && mode != 13) {
                // Modes 25 and 28: extraAmount goes into 9F03 the same way, and the payload is the
                // timeout high byte first, four fixed bytes and the tags. It is sent as 2/5 with
                // timeoutMs, retrying without pause until the reply echoes command 2.
                if (mode == 25 || mode == 28) {
                    byte[] tag9F03 = null;
                    if (merged != null) {
                        tag9F03 = (byte[]) merged.get("9F03");
                        if (tag9F03 != null && tag9F03.length != 6) {
                            tag9F03 = null;
                        }
                    }
                    if (tag9F03 == null) {
                        byte[] amountBcd = new byte[6];
                        String formatted = String.format(Locale.US, "%.2f", Double.valueOf(extraAmount));
                        String[] parts = formatted.split("\\.");
                        long cents = Long.valueOf(parts[0]) * 100L;
                        if (parts.length > 1) {
                            String fracStr = parts[1];
                            if (fracStr != null) {
                                long frac;
                                if (fracStr.length() == 1) {
                                    frac = Long.valueOf(parts[1]) * 10L;
                                } else if (parts[1].length() == 2) {
                                    frac = Long.valueOf(parts[1]);
                                } else {
                                    frac = Long.valueOf(parts[1].substring(0, 2));
                                }
                                cents += frac;
                            }
                        }
                        for (int i = 5; i >= 0; i--) {
                            int two = (int) (cents % 100L);
                            byte packed = (byte) ((two / 10 << 4) | (two % 10));
                            amountBcd[i] = packed;
                            cents /= 100L;
                        }
                        merged.put("9F03", amountBcd);
                    }

                    new SimpleDateFormat("yyMMdd", Locale.US).format(Calendar.getInstance().getTime());
                    new SimpleDateFormat("HHmmss", Locale.US).format(Calendar.getInstance().getTime());

                    String tagHex = CardDataUtils.mapToString(merged);
                    StringBuilder frame = new StringBuilder(CardDataUtils.bytesToHexUpper(timeoutBytes));
                    frame.append("06000000");
                    frame.append(tagHex);
                    byte[] payload = CardDataUtils.hexToBytesRaw(frame.toString());

                    byte replyStatus = 9;
                    byte cmd = 0;
                    int attempts = 0;
                    do {
                        status = x_2.g((byte) 2, (byte) 5, payload, this, timeoutMs, response);
                        attempts++;
                        if (status == 1) {
                            byte[] data = response.data;
                            if (data == null) {
                                pendingTlv = false;
                                return 21;
                            }
                            if (data.length == 1 && data[0] == 0) {
                                pendingTlv = false;
                                return 3;
                            }
                            if (data.length > 11) {
                                replyStatus = data[11];
                                cmd = data[10];
                            } else {
                                replyStatus = 9;
                            }
                        }
                    } while (attempts < maxAttempts && cmd != 2);

                    // Only status bytes 0, 48 and 89 count as outcomes: 0 reports 2, 48 reports 4,
                    // 89 reports 16 and clears retryAllowed. Byte 11 is rewritten before
                    // toResultCode, so 0 and 89 return 0 while 48 returns 0xEE63.
                    if (replyStatus != 0 && replyStatus != 48 && replyStatus != 89) {
                        pendingTlv = false;
                        return toResultCode(status, response);
                    }

                    TransactionData txLocal = new TransactionData();
                    if (replyStatus == 0) {
                        txLocal.resultCode = 2;
                        response.data[11] = 0;
                    } else if (replyStatus == 48) {
                        txLocal.resultCode = 4;
                        response.data[11] = 99;
                    } else {
                        retryAllowed = false;
                        txLocal.resultCode = 16;
                        response.data[11] = 0;
                    }

                    byte[] data = response.data;
                    // Replies over 18 bytes also yield TLV maps and a new lastResponse carrying
                    // the local result code.
                    if (data.length > 18) {
                        int len = data[13] & 0xff;
                        int tlvLen = (data[12] & 0xff) * 256 + len - 1;
                        byte tlvTag = data[14];
                        if (tlvLen >= 0 && 15 + tlvLen <= data.length) {
                            byte[] tlvBytes2 = new byte[tlvLen];
                            System.arraycopy(data, 15, tlvBytes2, 0, tlvLen);
                            HashMap parsedMap = CardDataUtils.parseTlv(tlvBytes2);
                            if (parsedMap != null) {
                                txLocal.tagValues = (Map) parsedMap.get("tags");
                                txLocal.tagNames = (Map) parsedMap.get("encrypted");
                                txLocal.tagFlags = (Map) parsedMap.get("masked");
                            }
                        }
                        CardData cardLocal = new CardData();
                        this.lastResponse = cardLocal;
                        cardLocal.status = txLocal.resultCode;
                    }

                    pendingTlv = false;
                    clearTransactionMaps(txLocal);
                    this.listener.emvTransactionData(txLocal);
                    return toResultCode(status, response);
                }

                // Framed start: extraAmount fills 9F03, then date 9A and time 9F21 come from the
                // clock as six digits packed into three bytes, unless the caller gave three-byte
                // values; modes 23 and 24 skip both.
                String flagHex = onlineFlag ? "01" : "00";
                byte[] tag9F03;
                if (merged != null) {
                    tag9F03 = (byte[]) merged.get("9F03");
                    if (tag9F03 != null && tag9F03.length != 6) {
                        tag9F03 = null;
                    }
                } else {
                    tag9F03 = null;
                }
                if (tag9F03 == null) {
                    byte[] amountBcd = new byte[6];
                    String formatted = String.format(Locale.US, "%.2f", Double.valueOf(extraAmount));
                    String[] parts = formatted.split("\\.");
                    long cents = Long.valueOf(parts[0]) * 100L;
                    if (parts.length > 1) {
                        String fracStr = parts[1];
                        if (fracStr != null) {
                            long frac;
                            if (fracStr.length() == 1) {
                                frac = Long.valueOf(parts[1]) * 10L;
                            } else if (parts[1].length() != 2) {
                                frac = Long.valueOf(parts[1].substring(0, 2));
                            } else {
                                frac = Long.valueOf(parts[1]);
                            }
                            cents += frac;
                        }
                    }
                    for (int i = 5; i >= 0; i--) {
                        int two = (int) (cents % 100L);
                        byte packed = (byte) ((two / 10 << 4) | (two % 10));
                        amountBcd[i] = packed;
                        cents /= 100L;
                    }
                    merged.put("9F03", amountBcd);
                }

                String txDate = new SimpleDateFormat("yyMMdd", Locale.US).format(Calendar.getInstance().getTime());
                String txTime = new SimpleDateFormat("HHmmss", Locale.US).format(Calendar.getInstance().getTime());
                int mode2 = deviceMode;
                if (mode2 != 23 && mode2 != 24) {
                    byte[] tag9A = null;
                    byte[] tag9F21 = null;
                    if (merged != null) {
                        tag9A = (byte[]) merged.get("9A");
                        byte[] timeTag = (byte[]) merged.get("9F21");
                        if (tag9A != null && tag9A.length != 3) {
                            tag9A = null;
                        }
                        if (timeTag == null || timeTag.length == 3) {
                            tag9F21 = timeTag;
                        }
                    }
                    if (tag9A == null) {
                        merged.put("9A", CardDataUtils.hexToBytesSafe(txDate));
                    }
                    if (tag9F21 == null) {
                        merged.put("9F21", CardDataUtils.hexToBytesSafe(txTime));
                    }
                }
                String tagHex = CardDataUtils.mapToString(merged);
                String extraTags = !emvEnabled ? ""
                        : "DFEE1A485F2857DF4ADF4C849F395F349F279F029F039F349F359F1E9F539F099F41DF4D9F269F10829F369F37959A9C9F339F15DF4FDF4F9F075F255F24DF4BDFEE23DFEE25DFEE265ADF34";
                // Payload: onlineFlag byte, the timeout twice, the tags and, with emvEnabled, a
                // fixed list of tag ids. It goes out as CRC frame 96/16 with timeoutMs + 2,
                // retried every 450 ms until status 99 with command 96.
                byte[] payload = CardDataUtils.hexToBytesRaw(new StringBuilder(flagHex)
                        .append(CardDataUtils.bytesToHexUpper(timeoutBytes))
                        .append(CardDataUtils.bytesToHexUpper(timeoutBytes))
                        .append(tagHex).append(extraTags).toString());
                byte hi = 9;
                int attempts = 0;
                byte cmd = 0;
                do {
                    status = transmit(CardDataUtils.bytesToHex(CardDataUtils.buildCrcFrame((byte) 96, (byte) 16, payload)),
                            timeoutMs + 2, response);
                    attempts++;
                    if (status == 1) {
                        byte[] data = response.data;
                        if (data == null) {
                            pendingTlv = false;
                            return 21;
                        }
                        if (data.length == 1 && data[0] == 0) {
                            pendingTlv = false;
                            return 3;
                        }
                        if (data.length > 11) {
                            hi = data[11];
                            cmd = data[10];
                        } else {
                            hi = 9;
                        }
                    }
                    if (attempts < maxAttempts && (hi != 99 || cmd != 96)) {
                        try {
                            Thread.sleep(450L);
                        } catch (InterruptedException e) {
                            // ignore and retry
                        }
                    }
                } while (attempts < maxAttempts && (hi != 99 || cmd != 96));
                // Besides status 99, a final reply with command 97 and status 1 is accepted and
                // goes on to the StepTask.
                if (hi != 99 && (cmd != 97 || hi != 1)) {
                    pendingTlv = false;
                    return toResultCode(status, response);
                }
            } else {
                // Modes 7 and 13: same 9F03 handling, then the start command with the online flag
                // and the timeout twice; mode 13 runs the send on a DispatchTask thread and
                // returns 0 at once.
                String flagHex = onlineFlag ? "01" : "00";
                byte[] tag9F03 = null;
                if (merged != null) {
                    tag9F03 = (byte[]) merged.get("9F03");
                    if (tag9F03 != null && tag9F03.length != 6) {
                        tag9F03 = null;
                    }
                }
                if (tag9F03 == null) {
                    byte[] amountBcd = new byte[6];
                    String formatted = String.format(Locale.US, "%.2f", Double.valueOf(extraAmount));
                    String[] parts = formatted.split("\\.");
                    long cents = Long.valueOf(parts[0]) * 100L;
                    if (parts.length > 1) {
                        String fracStr = parts[1];
                        if (fracStr != null) {
                            long frac;
                            if (fracStr.length() == 1) {
                                frac = Long.valueOf(parts[1]) * 10L;
                            } else if (parts[1].length() == 2) {
                                frac = Long.valueOf(parts[1]);
                            } else {
                                frac = Long.valueOf(parts[1].substring(0, 2));
                            }
                            cents += frac;
                        }
                    }
                    for (int i = 5; i >= 0; i--) {
                        int two = (int) (cents % 100L);
                        byte packed = (byte) ((two / 10 << 4) | (two % 10));
                        amountBcd[i] = packed;
                        cents /= 100L;
                    }
                    merged.put("9F03", amountBcd);
                }

                String payloadHex = CardDataUtils.mapToString(merged);
                if (deviceMode == 13) {
                    Thread payThread = new Thread(new DispatchTask(this, flagHex, timeoutBytes, payloadHex, timeoutMs));
                    payThread.start();
                    return 0;
                }
                String sendCmd = "72460501" + flagHex
                        + CardDataUtils.bytesToHexUpper(timeoutBytes)
                        + CardDataUtils.bytesToHexUpper(timeoutBytes)
                        + payloadHex;
                status = transmit(sendCmd, timeoutMs, response);

                // Reply decoding: 9 bytes with 21 at index 3 return bytes 4-5 as a code, 3 bytes
                // starting 21 return bytes 1-2, 2 bytes are themselves the code (01 02 returns
                // 258). A failed transmit returns bytes 1-2 when more than two bytes came back.
                byte[] data = response.data;
                if (data == null || data.length == 0) {
                    pendingTlv = false;
                    return 9;
                }
                if (data.length == 9 && data[3] == 21) {
                    pendingTlv = false;
                    return (data[4] * 256) + data[5];
                }
                if (data.length == 3 && data[0] == 21) {
                    pendingTlv = false;
                    return (data[1] * 256) + data[2];
                }
                if (data.length == 2) {
                    pendingTlv = false;
                    return (data[0] * 256) + data[1];
                }
                if (status != 1) {
                    pendingTlv = false;
                    return data.length > 2 ? (data[1] * 256) + data[2] : toResultCode(status, response);
                }
                if (data.length >= 3 && data[0] == 21 && data[1] == 129 && data[2] == 0) {
                    pendingTlv = false;
                    return 3;
                }
            }
        } else {
            // Modes 10 and 11 send the timeout twice and the tags with no flag byte; the reply is
            // decoded as in the branch above, and 00 0D at its start returns 3.
            byte[] tag9F03 = null;
            if (merged != null) {
                tag9F03 = (byte[]) merged.get("9F03");
                if (tag9F03 != null && tag9F03.length != 6) {
                    tag9F03 = null;
                }
            }
            if (tag9F03 == null) {
                byte[] amountBcd = new byte[6];
                String formatted = String.format(Locale.US, "%.2f", Double.valueOf(extraAmount));
                String[] parts = formatted.split("\\.");
                long cents = Long.valueOf(parts[0]) * 100L;
                if (parts.length > 1) {
                    String fracStr = parts[1];
                    if (fracStr != null) {
                        long frac;
                        if (fracStr.length() == 1) {
                            frac = Long.valueOf(parts[1]) * 10L;
                        } else if (parts[1].length() == 2) {
                            frac = Long.valueOf(parts[1]);
                        } else {
                            frac = Long.valueOf(parts[1].substring(0, 2));
                        }
                        cents += frac;
                    }
                }
                for (int i = 5; i >= 0; i--) {
                    int two = (int) (cents % 100L);
                    byte packed = (byte) ((two / 10 << 4) | (two % 10));
                    amountBcd[i] = packed;
                    cents /= 100L;
                }
                merged.put("9F03", amountBcd);
            }

            String tagHex = CardDataUtils.mapToString(merged);
            String sendCmd = "724601" + CardDataUtils.bytesToHexUpper(timeoutBytes) + CardDataUtils.bytesToHexUpper(timeoutBytes) + tagHex;
            status = transmit(sendCmd, timeoutMs, response);

            byte[] data = response.data;
            if (data == null || data.length == 0) {
                pendingTlv = false;
                return 9;
            }
            if (data.length == 9 && data[3] == 21) {
                pendingTlv = false;
                return (data[4] * 256) + data[5];
            }
            if (data.length == 3 && data[0] == 21) {
                pendingTlv = false;
                return (data[1] * 256) + data[2];
            }
            if (data.length == 2) {
                pendingTlv = false;
                return (data[0] * 256) + data[1];
            }
            if (status != 1) {
                pendingTlv = false;
                return data.length > 2 ? (data[1] * 256) + data[2] : toResultCode(status, response);
            }
            if (data[0] == 0 && data[1] == 13) {
                pendingTlv = false;
                return 3;
            }
        }

        // After a successful start the StepTask thread continues with timeoutMs and 0, and the
        // converted start status is returned.
        Thread histThread = new Thread(new StepTask(this, timeoutMs, 0));
        histThread.start();
        return toResultCode(status, response);
    }

    /**
     * Reads the reader's state into status: status.c gets bit 0 and status.d bit 1 of a flag byte,
     * so 0x02 gives c false and d true. Modes 25 and 28 are refused with 20.
     */
    public final int readCardState(com.bumptech.glide.manager.a_2 status) {
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        if (!isSupportedMode()) {
            return 20;
        }
        if (deviceMode == 25 || deviceMode == 28) {
            return 20;
        }
        if (!isConnected()) {
            return 1;
        }
        ApduResponse response = new ApduResponse();
        pendingTlv = true;
        waitWhileBusy();
        int resultCode;
        int mode = deviceMode;
        // Framed modes send 96/20 with payload 32 and retry until status 0, command 96 and a
        // nonzero byte 13; an attempt with byte 13 zero waits an extra 200 ms. The reply must also
        // have byte 13 equal to 1 and more than 14 bytes, else 9.
        if (mode == 8 || mode == 9 || mode == 14 || mode == 15 || mode == 18 || mode == 19
                || mode == 20 || mode == 23 || mode == 24 || mode == 21) {
            byte statusByte = 9;
            int attempts = 0;
            byte cmd = 0;
            byte flagCount = 0;
            int result;
            do {
                result = x_2.g((byte) 96, (byte) 20, new byte[]{32}, this, 0, response);
                attempts++;
                if (result == 1) {
                    byte[] data = response.data;
                    if (data == null) {
                        pendingTlv = false;
                        return 21;
                    }
                    if (data.length == 1 && data[0] == 0) {
                        pendingTlv = false;
                        return 3;
                    }
                    if (data.length > 13) {
                        statusByte = data[11];
                        cmd = data[10];
                        flagCount = data[13];
                    } else {
                        statusByte = 9;
                    }
                }
                if (flagCount == 0) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                if (attempts < maxAttempts && (statusByte != 0 || cmd != 96 || flagCount == 0)) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            } while (attempts < maxAttempts && (statusByte != 0 || cmd != 96 || flagCount == 0));
            resultCode = toResultCode(result, response);
            if (resultCode == 0) {
                byte[] data = response.data;
                if (data.length <= 14 || data[10] != 96 || data[11] != 0 || data[13] != 1) {
                    pendingTlv = false;
                    return 9;
                }
                byte flagByte = data[14];
                status.c = (flagByte & 1) == 1;
                status.d = (flagByte & 2) == 2;
            }
        } else {
            // Other modes send 724624; bytes 4 to length−4 go into status.e and the flag byte is
            // at index 4.
            resultCode = toResultCode(transmit("724624", 0, response), response);
            if (resultCode == 0) {
                byte[] data = response.data;
                if (data.length > 7) {
                    byte[] extra = new byte[data.length - 7];
                    System.arraycopy(data, 4, extra, 0, extra.length);
                    status.e = extra;
                }
                byte flags = data[4];
                byte readyBit = (byte) (flags & 1);
                status.c = (readyBit == 1);
                byte txBit = (byte) (flags & 2);
                status.d = (txBit == 2);
            }
        }
        pendingTlv = false;
        return resultCode;
    }

    /**
     * Same as the non-framed path of readCardState, but for any supported mode and without
     * checking commandsEnabled or deviceEnabled, so it still runs after endSession(1) has cleared
     * commandsEnabled.
     */
    public final int readStatusFlags(com.bumptech.glide.manager.a_2 status) {
        byte[] extra;
        if (!isSupportedMode()) {
            return 20;
        }
        if (!isConnected()) {
            return 1;
        }
        pendingTlv = true;
        waitWhileBusy();
        ApduResponse response = new ApduResponse();
        int rc = transmit("724624", 0, response);
        int resultCode = toResultCode(rc, response);
        if (resultCode == 0) {
            byte[] data = response.data;
            if (data.length > 7) {
                int len = data.length - 7;
                extra = new byte[len];
                System.arraycopy(data, 4, extra, 0, extra.length);
                status.e = extra;
            }
            byte flags = data[4];
            byte readyBit = (byte) (flags & 1);
            status.c = (readyBit == 1);
            byte txBit = (byte) (flags & 2);
            status.d = (txBit == 2);
        }
        pendingTlv = false;
        return resultCode;
    }

    /**
     * Sends 44/1 with one zero byte and retries until status 0 comes back with command 44; the
     * reply is read whatever x_2.g returned, and only the converted status is returned.
     */
    public final int getCardStatus() {
        if (!commandsEnabled || !deviceEnabled) {
            return 29696;
        }
        int mode = deviceMode;
        byte status = 9;
        if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 16 && mode != 17
                && mode != 18 && mode != 19 && mode != 20 && mode != 22 && mode != 23
                && mode != 24 && mode != 25 && mode != 28 && mode != 21) {
            return 20;
        }
        if (!isConnected()) {
            return 1;
        }
        pendingTlv = true;
        waitWhileBusy();
        ApduResponse response = new ApduResponse();
        int attempts = 0;
        byte reason = 0;
        int rc;
        do {
            rc = x_2.g((byte) 44, (byte) 1, new byte[1], this, 0, response);
            attempts++;
            byte[] data = response.data;
            int len = data == null ? 0 : data.length;
            if (len > 11) {
                reason = data[10];
                status = data[11];
            }
            if (attempts < maxAttempts && (status != 0 || reason != 44)) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        } while (attempts < maxAttempts && (status != 0 || reason != 44));
        pendingTlv = false;
        return toResultCode(rc, response);
    }

    /**
     * Builds tx.card.displayText as an uppercase hex string of tags: either the card's own raw
     * frame, or tags read from the device merged with those in tx, renamed through a fixed table
     * and wrapped by buildTlv. With reportTags off it clears displayText instead.
     */
    public final void buildOnlineData(TransactionData tx) {
        if (!reportTags) {
            if (tx.card != null) {
                tx.card.displayText = null;
            }
            return;
        }
        CardData card = tx.card;
        if (card != null && !card.processed) {
            byte[] raw = card.rawData;
            // Result 17 with unprocessed raw data: a frame shaped 02, length low byte first, body
            // and three trailer bytes ending in 03 is used as is; 10 bytes with 04 00 at 1-2
            // qualify since 4 = 10 − 6. Anything else is wrapped by buildLengthFrame.
            if (raw != null && raw.length > 0 && tx.resultCode == 17) {
                if (raw.length > 6 && raw[0] == 2 && raw[raw.length - 1] == 3 && (((raw[2] & 0xff) << 8) | (raw[1] & 0xff)) == raw.length - 6) {
                    card.displayText = CardDataUtils.bytesToHex(raw);
                } else {
                    byte[] wrapped = CardDataUtils.buildLengthFrame(CardDataUtils.bytesToHex(raw));
                    tx.card.displayText = CardDataUtils.bytesToHex(wrapped);
                }
                return;
            }
        }

        HashMap parsed = new HashMap();
        // readTags sends with readTimeout in framed modes, so this gives the reads below 3 and
        // leaves it at 3 afterwards.
        readTimeout = 3;
        // Without raw card data tx.card becomes a new CardData and the request list carries one
        // more tag at its end. commandsEnabled is set first so readTags does not bail out.
        if (tx.card == null || tx.card.rawData == null || tx.card.rawData.length <= 0) {
            tx.card = new CardData();
            String tagList = "4F50575A5F205F245F2A5F305F3482848A959A9B9C9F029F039F069F079F099F0D9F0E9F0F9F109F129F1A9F1E9F219F269F279F339F349F359F369F379F399F409F419F539F7CDFEE12DFEE25DFEE26DFEF57DFEF5BDFEF5DDFEE23";
            commandsEnabled = true;
            readTags(CardDataUtils.hexStringToBytes(tagList), parsed);
        } else {
            String tagList = "4F50575A5F205F245F2A5F305F3482848A959A9B9C9F029F039F069F079F099F0D9F0E9F0F9F109F129F1A9F1E9F219F269F279F339F349F359F369F379F399F409F419F539F7CDFEE12DFEE25DFEE26DFEF57DFEF5BDFEF5D";
            commandsEnabled = true;
            readTags(CardDataUtils.hexStringToBytes(tagList), parsed);
        }

        Map tags = (Map) parsed.get("tags");
        Map masked = (Map) parsed.get("masked");
        Map encrypted = (Map) parsed.get("encrypted");
        HashMap tlvMap = new HashMap();

        if (tags == null) {
            tags = new HashMap();
        }
        if (masked == null) {
            masked = new HashMap();
        }
        if (encrypted == null) {
            encrypted = new HashMap();
        }

        Map mapping;
        // Tags already in tx override the device's: tagValues into tags, tagFlags into masked,
        // tagNames into encrypted; then every encrypted entry overrides the plain tag with the
        // same id.
        if (tx.tagValues != null && !tx.tagValues.isEmpty()) {
            for (String key : (Set<String>) tx.tagValues.keySet()) {
                if (tags.containsKey(key)) {
                    tags.remove(key);
                }
                byte[] value = (byte[]) tx.tagValues.get(key);
                tags.put(key, value);
            }
        }
        if (tx.tagFlags != null && !tx.tagFlags.isEmpty()) {
            for (String key : (Set<String>) tx.tagFlags.keySet()) {
                if (masked.containsKey(key)) {
                    masked.remove(key);
                }
                byte[] value = (byte[]) tx.tagFlags.get(key);
                masked.put(key, value);
            }
        }
        if (tx.tagNames != null && !tx.tagNames.isEmpty()) {
            for (String key : (Set<String>) tx.tagNames.keySet()) {
                if (encrypted.containsKey(key)) {
                    encrypted.remove(key);
                }
                byte[] value = (byte[]) tx.tagNames.get(key);
                encrypted.put(key, value);
            }
        }
        if (!encrypted.isEmpty()) {
            for (String key : (Set<String>) encrypted.keySet()) {
                if (tags.containsKey(key)) {
                    tags.remove(key);
                }
                byte[] value = (byte[]) encrypted.get(key);
                tags.put(key, value);
            }
        }
        // Only non-empty values go to the output map.
        if (!tags.isEmpty()) {
            for (String key : (Set<String>) tags.keySet()) {
                byte[] value = (byte[]) tags.get(key);
                if (value != null && value.length > 0) {
                    tlvMap.put(key, value);
                }
            }
        }
        // A tag listed in masked has its value from tags copied under another id unless that id is
        // already filled: 57 to DFEF5D, 5A to DFEF5B.
        if (masked.containsKey("57")) {
            byte[] value = (byte[]) tags.get("57");
            if (value != null && value.length > 0 && !tlvMap.containsKey("DFEF5D")) {
                tlvMap.put("DFEF5D", value);
            }
        }
        if (masked.containsKey("5A")) {
            byte[] value = (byte[]) tags.get("5A");
            if (value != null && value.length > 0 && !tlvMap.containsKey("DFEF5B")) {
                tlvMap.put("DFEF5B", value);
            }
        }
        // Raw card data becomes DFEE23: as is when bit 7 of its first byte is clear, which is the
        // only case all three mask tests pass, otherwise wrapped by buildLengthFrame. A first byte
        // 02 keeps it raw, 9F wraps it.
        if (tx.card != null && tx.card.rawData != null && tx.card.rawData.length > 0 && !tlvMap.containsKey("DFEE23")) {
            byte[] raw2 = tx.card.rawData;
            byte first = raw2[0];
            if ((first & 0x80) != 128 && (first & 0x90) != 144 && (first & 0xC0) != 192) {
                tlvMap.put("DFEE23", raw2);
            } else {
                String wrapped = CardDataUtils.bytesToHex(raw2);
                tlvMap.put("DFEE23", CardDataUtils.buildLengthFrame(wrapped));
            }
        }

        // DFEE25, DFEE26 and DFEE12 lead the output as id, one-byte length and value, and are
        // removed so they are not written again; a 2-byte value 01 02 under DFEE25 gives
        // DFEE25020102.
        StringBuilder out = new StringBuilder();
        Map otc = tlvMap;
        if (otc.containsKey("DFEE25")) {
            out.append("DFEE25");
            byte[] value = (byte[]) otc.get("DFEE25");
            out.append(CardDataUtils.bytesToHex(new byte[]{ (byte) value.length }));
            out.append(CardDataUtils.bytesToHex(value));
            otc.remove("DFEE25");
        }
        if (otc.containsKey("DFEE26")) {
            out.append("DFEE26");
            byte[] value = (byte[]) otc.get("DFEE26");
            out.append(CardDataUtils.bytesToHex(new byte[]{ (byte) value.length }));
            out.append(CardDataUtils.bytesToHex(value));
            otc.remove("DFEE26");
        }
        if (otc.containsKey("DFEE12")) {
            out.append("DFEE12");
            byte[] value = (byte[]) otc.get("DFEE12");
            out.append(CardDataUtils.bytesToHex(new byte[]{ (byte) value.length }));
            out.append(CardDataUtils.bytesToHex(value));
            otc.remove("DFEE12");
        }

        // Fixed rename table for the remaining ids; an id not in it keeps its name. emvMap keeps
        // the order in which keys come out of tlvMap.
        LinkedHashMap emvMap = new LinkedHashMap();
        LinkedHashMap mapToEmv = new LinkedHashMap();
        mapToEmv.put("DF01", "DFED26");
        mapToEmv.put("DF02", "DFEE02");
        mapToEmv.put("DF10", "DFEE10");
        mapToEmv.put("DF11", "DFEE11");
        mapToEmv.put("DF13", "DFEE13");
        mapToEmv.put("DF14", "DFEE14");
        mapToEmv.put("DF15", "DFEE04");
        mapToEmv.put("DF17", "DFEE05");
        mapToEmv.put("DF18", "DFEE06");
        mapToEmv.put("DF19", "DFEE07");
        mapToEmv.put("DF1F", "DFEE09");
        mapToEmv.put("DF21", "DFEE0B");
        mapToEmv.put("DF22", "DFEE0D");
        mapToEmv.put("DF25", "DFEE0E");
        mapToEmv.put("DF26", "DFEE0F");
        mapToEmv.put("DF27", "DFEE3E");
        mapToEmv.put("DF28", "DFEE28");
        mapToEmv.put("DF29", "DFEE29");
        mapToEmv.put("DF2A", "DFEE2A");
        mapToEmv.put("DF2B", "DFEE2B");
        mapToEmv.put("DF2C", "DFEE2C");
        mapToEmv.put("DF30", "DFEE30");
        mapToEmv.put("DF31", "DFEE31");
        mapToEmv.put("DF32", "DFEE32");
        mapToEmv.put("DF33", "DFEE33");
        mapToEmv.put("DF40", "DFEE40");
        mapToEmv.put("DF41", "DFEE41");
        mapToEmv.put("DF42", "DFEE42");
        mapToEmv.put("DF43", "DFEE43");
        mapToEmv.put("DF45", "DFEE45");
        mapToEmv.put("DF46", "DFEE46");
        mapToEmv.put("DF47", "DFEE47");
        mapToEmv.put("DF48", "DFEE48");
        mapToEmv.put("DF49", "DFEE49");
        mapToEmv.put("DF4E", "DFEE4E");
        mapToEmv.put("DF50", "DFEE50");
        mapToEmv.put("DF52", "DFEE52");
        mapToEmv.put("DF55", "DFEE55");
        mapToEmv.put("DF56", "DFEE56");
        mapToEmv.put("DF57", "DFEE57");
        mapToEmv.put("DF58", "DFEE58");
        mapToEmv.put("DF5A", "DFEE5A");
        mapToEmv.put("DF5B", "DFEE5B");
        mapToEmv.put("DF5C", "DFEE5C");
        mapToEmv.put("DF5D", "DFEE5D");
        mapToEmv.put("DF5E", "DFEE5E");
        mapToEmv.put("DF5F", "DFEE5F");
        mapToEmv.put("DF60", "DFEE60");
        mapToEmv.put("DF61", "DFEE61");
        mapToEmv.put("DF62", "DFEE62");
        mapToEmv.put("DF63", "DFEE63");
        mapToEmv.put("DF64", "DFEE64");
        mapToEmv.put("DF65", "DFEE65");
        mapToEmv.put("DF66", "DFEE66");
        mapToEmv.put("DF68", "DFEE68");
        mapToEmv.put("DF69", "DFEE69");
        mapToEmv.put("DF6A", "DFEE6A");
        mapToEmv.put("DF6C", "DFEE6C");
        mapToEmv.put("DF6D", "DFEE6D");
        mapToEmv.put("DF6E", "FFEE09");
        mapToEmv.put("DF6F", "DFEE6F");
        mapToEmv.put("DF70", "DFEE70");
        mapToEmv.put("DF71", "DFEE71");
        mapToEmv.put("DF72", "DFEE72");
        mapToEmv.put("DF73", "DFEE73");
        mapToEmv.put("DF74", "DFEE74");
        mapToEmv.put("DF75", "DFEE75");
        mapToEmv.put("DF76", "DFEE76");
        mapToEmv.put("DF77", "DFEE77");
        mapToEmv.put("DF78", "DFEE78");
        mapToEmv.put("DF79", "DFEE79");
        mapToEmv.put("DF7A", "DFEE7A");
        mapToEmv.put("DF7B", "DFEE7B");
        mapToEmv.put("DF7C", "DFEE7C");
        mapToEmv.put("DF7D", "DFEE7D");
        mapToEmv.put("DF7F", "DFEE7F");
        mapToEmv.put("FF69", "FFEE69");
        mapToEmv.put("FF70", "DFEF09");
        mapToEmv.put("FF71", "DFEF14");
        mapToEmv.put("FF74", "DFEF0F");
        mapToEmv.put("FF75", "DFEF10");
        mapToEmv.put("FF76", "DFEF11");
        mapToEmv.put("FF77", "DFEF15");
        mapToEmv.put("FF78", "DFEF1B");
        mapToEmv.put("FF79", "DFEF03");
        mapToEmv.put("FF7A", "DFEF1D");
        mapToEmv.put("FF7B", "DFEE03");
        mapToEmv.put("FF7C", "DFEF12");
        mapToEmv.put("FF7D", "DFEF13");
        mapToEmv.put("FFE0", "DFEE4A");
        mapToEmv.put("FFE1", "DFEE4B");
        mapToEmv.put("FFE2", "DFEE4C");
        mapToEmv.put("FFE3", "DFEE4D");
        mapToEmv.put("FFE4", "DFEE2D");
        mapToEmv.put("FFE5", "DFEE2E");
        mapToEmv.put("FFE6", "DFEE2F");
        mapToEmv.put("FFE7", "DFEE4F");
        mapToEmv.put("FFE8", "DFEE53");
        mapToEmv.put("FFE9", "DFEE54");
        mapToEmv.put("FFEA", "DFEE59");
        mapToEmv.put("FFEE12", "DFEE12");
        mapToEmv.put("FFEE13", "DFEF17");
        mapToEmv.put("FFEE14", "DFEF18");
        mapToEmv.put("FFEE1C", "DFEF19");
        mapToEmv.put("FFEE1D", "DFEE1D");
        mapToEmv.put("FFEE1E", "DFEE0A");
        mapToEmv.put("FFEE1F", "DFEE02");
        mapToEmv.put("FFEE20", "DFEE5C");
        mapToEmv.put("FFF0", "DFEE67");
        mapToEmv.put("FFF1", "DFEE34");
        mapToEmv.put("FFF2", "DFEE6B");
        mapToEmv.put("FFF3", "DFEE44");
        mapToEmv.put("FFF4", "DFEE35");
        mapToEmv.put("FFF6", "DFEE6E");
        mapToEmv.put("FFF7", "DFEE7E");
        mapToEmv.put("FFF8", "DFEE37");
        mapToEmv.put("FFF9", "DFEE1C");
        mapToEmv.put("FFFA", "DFEF29");
        mapToEmv.put("FFFB", "DFEE38");
        mapToEmv.put("FFFC", "DFEE39");

        mapping = mapToEmv;
        // Each value is stored as hex; a null or empty value becomes an empty string under its id.
        for (String key : (Set<String>) otc.keySet()) {
            byte[] value = (byte[]) otc.get(key);
            if (mapping.containsKey(key)) {
                key = (String) mapping.get(key);
            }
            if (value != null && value.length != 0) {
                String hex = CardDataUtils.bytesToHex(value);
                emvMap.put(key, hex);
                continue;
            }
            emvMap.put(key, "");
        }
        // buildTlv gets 30 and the entries, and the first two hex characters of its result, one
        // byte, are dropped before appending.
        if (emvMap.size() > 0) {
            byte[] tlvBlob = CardDataUtils.buildTlv(30, emvMap);
            String tlvHex = CardDataUtils.bytesToHex(tlvBlob);
            out.append(tlvHex.substring(2));
        }
        // Upper-cased with Locale.US so the hex letters do not depend on the default locale.
        tx.card.displayText = out.toString().toUpperCase(Locale.US);
    }

    /**
     * Decodes a display prompt and passes it to both listener.lcdDisplay overloads: display mode,
     * option strings, a 16-bit value named robotType, a two-byte groupCode and cutType. Framed
     * modes read the fields from index 14, others from 5.
     */
    public final void showLcdMessages(ApduResponse response) {
        byte[] message = response.data;
        int msgLen = message.length;
        byte[] data = new byte[msgLen];
        System.arraycopy(message, 0, data, 0, message.length);
        int mode = deviceMode;
        int offset = 5;
        int base;
        if (mode != 8 && mode != 9 && mode != 14 && mode != 15 && mode != 18 && mode != 19 && mode != 20
                && mode != 23 && mode != 24 && mode != 25 && mode != 28 && mode != 21) {
            base = 5;
        } else {
            base = 14;
        }
        byte displayMode = data[base];
        int robotType;
        // Display modes 1 and 8 carry robotType low byte first at base+3 and base+4, so E8 03
        // gives 1000; other modes use 30.
        if (displayMode != 1 && displayMode != 8) {
            robotType = 30;
        } else {
            robotType = data[base + 3] & 0xff | (data[base + 4] & 0xff) << 8;
        }
        int[] tbl = CardDataUtils.crcTable;
        String language = "";
        int index;
        byte cutType;
        byte[] groupCode;
        // Under six bytes there is no group code and no text.
        if (msgLen < 6) {
            groupCode = null;
            index = 0;
            cutType = 0;
        } else {
            int modeSetting = CardDataUtils.mode;
            byte[] lang;
            byte[] sig;
            byte countryCode;
            // Non-framed replies are matched against 73, 114, 1 at the start and take the country
            // byte from 11 or 13; framed ones against 97, 1 at 10-11, taking it from 22 or 20 and
            // moving offset to 14. Replies too short for that byte use 78.
            if (modeSetting != 8 && modeSetting != 9 && modeSetting != 14 && modeSetting != 15 && modeSetting != 17
                    && modeSetting != 18 && modeSetting != 19 && modeSetting != 20 && modeSetting != 23
                    && modeSetting != 24 && modeSetting != 25 && modeSetting != 28 && modeSetting != 21) {
                lang = new byte[]{73, 114, 1};
                sig = new byte[3];
                System.arraycopy(data, 0, sig, 0, 3);
                byte d23 = data[3];
                byte d24 = data[4];
                if (msgLen > 13) {
                    if (data[5] == 3) {
                        countryCode = data[11];
                    } else {
                        countryCode = data[13];
                    }
                } else {
                    countryCode = 78;
                }
            } else {
                lang = new byte[]{97, 1};
                sig = new byte[2];
                System.arraycopy(data, 10, sig, 0, 2);
                byte d23 = data[12];
                byte d24 = data[13];
                if (msgLen > 22) {
                    if (data[14] == 1) {
                        countryCode = data[22];
                    } else {
                        countryCode = data[20];
                    }
                } else {
                    countryCode = 78;
                }
                offset = 14;
            }

            // groupCode holds a byte chosen from the country code, then the code itself: 82 gives
            // 70, 72 gives 90, 83 and any other code give 69.
            groupCode = new byte[2];
            groupCode[1] = countryCode;
            if (countryCode == 82) {
                groupCode[0] = 70;
            } else if (countryCode == 83) {
                groupCode[0] = 69;
            } else if (countryCode == 72) {
                groupCode[0] = 90;
            } else {
                groupCode[0] = 69;
            }

            // Subtype 16 at offset, or a reply under 16 bytes, yields no text. Subtype 3 reads a
            // text block whose length sits low byte first at offset+7 and +8, with data from
            // offset+9; subtype 1 uses offset+9, +10 and offset+11. The block's second byte
            // becomes cutType, and buildMenuText turns the block into text.
            if (Arrays.equals(sig, lang) && data[offset] == 16 || msgLen < 16) {
                cutType = 0;
                index = 0;
            } else if (Arrays.equals(sig, lang) && data[offset] == 3) {
                int infoLen2 = msgLen > offset + 8 ? (data[offset + 7] & 0xff | (data[offset + 8] & 0xff) << 8) : 0;
                if (infoLen2 > 1 && offset + 9 + infoLen2 <= msgLen) {
                    byte[] info2 = new byte[infoLen2];
                    System.arraycopy(data, offset + 9, info2, 0, infoLen2);
                    cutType = info2[1];
                    language = "" + CardDataUtils.buildMenuText(countryCode, info2, infoLen2);
                } else {
                    cutType = 0;
                }
                index = 0;
            } else if (Arrays.equals(sig, lang) && data[offset] == 1) {
                int infoLen3 = msgLen > offset + 10 ? (data[offset + 9] & 0xff | (data[offset + 10] & 0xff) << 8) : 0;
                index = 0;
                if (infoLen3 > 1 && offset + 11 + infoLen3 <= msgLen) {
                    byte d25 = data[offset + 3];
                    byte d26 = data[offset + 4];
                    byte[] info3 = new byte[infoLen3];
                    System.arraycopy(data, offset + 11, info3, 0, infoLen3);
                    cutType = info3[1];
                    language = "" + CardDataUtils.buildMenuText(countryCode, info3, infoLen3);
                } else {
                    cutType = 0;
                }
            } else {
                index = 0;
                cutType = 0;
            }
        }

        // The text splits on CRLF into options; with no text this gives one empty option.
        String[] options = language.split("\r\n");
        // Display mode 8 replaces the options with a numbered language list: the item count is a
        // byte count at base+9, low byte first, divided by 4 and capped by the bytes present. A
        // count of 8 gives two items; codes 78, 82, 83 and 72 become English, French, Spanish and
        // Chinese, other codes leave null.
        if (displayMode == 8) {
            int itemCount = msgLen > base + 10 ? (data[base + 9] & 0xff | (data[base + 10] & 0xff) << 8) / 4 : 0;
            int available = Math.max(0, (msgLen - base - 10) / 4);
            if (itemCount > available) {
                itemCount = available;
            }
            options = new String[itemCount];
            int[] values = new int[itemCount];
            for (int i = 0; i < itemCount; i++) {
                int pos = i * 4;
                values[i] = data[base + 11 + pos] & 0xff;
                byte optionLang = data[base + 13 + pos];
                if (optionLang == 78) {
                    options[i] = ((i + 1) + ". English");
                } else if (optionLang == 82) {
                    options[i] = ((i + 1) + ". French");
                } else if (optionLang == 83) {
                    options[i] = ((i + 1) + ". Spanish");
                } else if (optionLang == 72) {
                    options[i] = ((i + 1) + ". Chinese");
                }
            }
        }

        synchronized (AudioLock.class) {
        }
        int optionCount = options.length;
        synchronized (AudioLock.class) {
        }
        if (options.length > 0) {
            while (index < options.length) {
                String option = options[index];
                synchronized (AudioLock.class) {
                    index++;
                }
            }
        }

        // The short overload is called first, then the one with group code and cut type.
        this.listener.lcdDisplay(displayMode, options, robotType);
        this.listener.lcdDisplay(displayMode, options, robotType, groupCode, cutType);
    }

    /**
     * True for 8, 14 and every value below 6 or above 28; all other modes use a link, the
     * contactless session or USB.
     */
    public static boolean isAudioMode() {
        int mode = deviceMode;
        return mode != 6 && mode != 7 && mode != 9 && mode != 19 && mode != 15 && mode != 10 && mode != 11 && mode != 12 && mode != 16 && mode != 22 && mode != 17 && mode != 13 && mode != 18 && mode != 20 && mode != 21 && mode != 23 && mode != 24 && mode != 25 && mode != 28 && mode != 26 && mode != 27;
    }

    /**
     * Modes 10 and 12 use primaryLink.
     */
    public static boolean isPrimaryLinkMode() {
        int mode = deviceMode;
        return mode == 10 || mode == 12;
    }

    /**
     * Modes 19, 24 and 28 use secondaryLink.
     */
    public static boolean isSecondaryLinkMode() {
        int mode = deviceMode;
        return mode == 19 || mode == 24 || mode == 28;
    }

    /**
     * Modes accepted by the payment commands; 5 and 6 pass here, but runPayment and
     * sendStartTransaction still reject them with 20.
     */
    public static boolean isSupportedMode() {
        int mode = deviceMode;
        return mode == 5 || mode == 6 || mode == 7 || mode == 8 || mode == 9 || mode == 19 || mode == 14 || mode == 15 || mode == 10 || mode == 11 || mode == 13 || mode == 18 || mode == 20 || mode == 21 || mode == 24 || mode == 23 || mode == 25 || mode == 28;
    }

    /**
     * Only mode 21 uses the serial contactless session.
     */
    public static boolean isContactlessMode() {
        return deviceMode == 21;
    }

    /**
     * runPayment with no extra amount and reportTags off.
     */
    public final int runPaymentDefault(double amount, int currencyCode, int timeoutMs, byte[] tags) {
        return runPayment(amount, 0.0d, currencyCode, timeoutMs, tags, false);
    }

}
