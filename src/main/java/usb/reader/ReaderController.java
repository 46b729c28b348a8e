/*
 * Builds a UsbReaderDriver for the current EmvTerminal device type and then works through it:
 * disconnect tears down its USB session, startPolling starts its polling thread, and readResponse
 * waits for one packet and shapes it by CardDataUtils.mode. The connected flag, cleared here and
 * by the detach receiver, gates startPolling. Several steps take the AudioLock class monitor with
 * an empty block, so they wait while another thread holds it.
 */
package usb.reader;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.x0_2;
import androidx.compose.foundation.text.g0_2;

import com.bbpos.bbdevice.s0_2;

import kotlin.text.b0_2;

import app.audio.AudioLock;
import app.emv.ApduResponse;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;

/**
 * Controller for USB readers attached through the HID interface.
 */
public final class ReaderController {
    /**
     * Shared table filled on first construction with 1 to 28, so entry n holds n + 1.
     */
    public static int[] deviceTypes;
    public final ReaderCommandHandler host;
    /**
     * Volatile, so a write from one thread is visible to others; cleared by disconnect and by the
     * detach receiver.
     */
    public volatile boolean connected;
    public final x0_2 callbacks;
    /**
     * Set on every constructor path; the other methods dereference it without a null check.
     */
    public UsbReaderDriver driver = null;
    public boolean running = false;
    /**
     * Joined and cleared by stopWorker, which only does so while running is true.
     */
    public s0_2 workerThread = null;

    /**
     * Constructs a controller for a USB reader.
     *
     * @param host the command handler that owns this controller.
     * @param context the context passed to the USB driver.
     * @param callbacks the callbacks object kept by this controller.
     * @param configurationId the configuration identifier used by some device types.
     */
    public ReaderController(ReaderCommandHandler host, Context context, x0_2 callbacks, int configurationId) {
        // Picks the driver's integer argument from a case number derived from
        // EmvTerminal.deviceType; a few cases consult EmvTerminal flags or configurationId
        // instead.
        int[] matchIds;
        this.host = host;
        this.connected = false;
        this.callbacks = callbacks;
        matchIds = ReaderController.deviceTypes;
        if (matchIds == null) {
            b0_2._values$4();
            ReaderController.deviceTypes = matchIds = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
        }
        // Entry n is n + 1, so an index of 6 gives case 7 and the 13328 driver; an index outside 0
        // to 27 throws ArrayIndexOutOfBoundsException.
        int i = matchIds[androidx.camera.core.impl.utils.h_2.c(EmvTerminal.deviceType)];
        if (i != 7) {
            if (i != 9) {
                if (i != 11) {
                    if (i != 13) {
                        if (i != 15) {
                            if (i != 16) {
                                if (i != 17) {
                                    if (i != 18) {
                                        if (i != 20) {
                                            if (i != 22) {
                                                if (i != 23) {
                                                    if (i != 25) {
                                                        if (i != 26) {
                                                            if (i != 27) {
                                                                // Every case not tested above, such as 1 to 6, 8 or
                                                                // 28, lands here.
                                                                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 12560);
                                                            } else {
                                                                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 8240);
                                                            }
                                                        } else {
                                                            this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 8208);
                                                        }
                                                    } else {
                                                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 16912);
                                                    }
                                                } else {
                                                    // Case 23 passes configurationId on unchanged, even
                                                    // when it is 0.
                                                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), configurationId);
                                                }
                                            } else {
                                                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 17460);
                                            }
                                        } else {
                                            this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 13632);
                                            return;
                                        }
                                    } else {
                                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 13616);
                                        return;
                                    }
                                } else {
                                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 13584);
                                    return;
                                }
                            } else {
                                // Case 15: emLoadPending wins; otherwise a configurationId of 0
                                // falls back to 14096 and any other value is used as given.
                                if (EmvTerminal.emLoadPending) {
                                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 10288);
                                } else if (configurationId == 0) {
                                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 14096);
                                } else {
                                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), configurationId);
                                }
                            }
                        } else {
                            if (EmvTerminal.emvEnabled) {
                                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 12608);
                            } else {
                                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 12592);
                            }
                        }
                    } else if (EmvTerminal.emLoadPending) {
                        // Case 11 takes the first true flag among emLoadPending, emvEnabled and
                        // pendingRefund, so emLoadPending together with pendingRefund gives 14624.
                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 14624);
                    } else if (EmvTerminal.emvEnabled) {
                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 14384);
                    } else if (EmvTerminal.pendingRefund) {
                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 17424);
                    } else {
                        this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 14368);
                    }
                } else {
                    this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 10512);
                }
            } else {
                this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 13600);
            }
        } else {
            this.driver = new UsbReaderDriver(context, this.host, new g0_2(this), 13328);
        }
    }

    /**
     * Acts only while receiverRegistered is set, yet always clears connected, so a second call
     * just clears the flag again.
     */
    public final void disconnect() {
        UsbReaderDriver driver = this.driver;
        if (driver.receiverRegistered) {
            synchronized (AudioLock.class) {}
            // Receivers go first, then closed is set and the wait below runs until the driver
            // stops transferring.
            driver.context.unregisterReceiver(driver.timer);
            driver.context.unregisterReceiver(driver.handler);
            driver.closed = true;
            // wait until the driver has finished its current read
            do {
                // The body runs before the test, so at least 50 ms pass; an interrupt is printed
                // and waiting continues.
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (driver.transferring);
            if (driver.endpoint_bulkIn != null) {
                driver.endpoint_bulkIn = null;
            }
            if (driver.usbDConnection != null) {
                int i;
                // Up to three releaseInterface attempts, sleeping 500 ms after each failure; two
                // failures then a success leave i at 2.
                for (i = 0; i < 3 && !driver.usbDConnection.releaseInterface(driver.interfaceState); i++) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After three failed releases the connection and its fields stay set, while
                // usbDevice and receiverRegistered are still cleared below.
                if (i < 3) {
                    driver.usbDConnection.close();
                    driver.interfaceState = null;
                    driver.usbDConnection = null;
                    System.gc();
                }
            } else {
                System.gc();
            }
            driver.usbDevice = null;
            driver.receiverRegistered = false;
        }
        this.connected = false;
    }

    /**
     * Starts at most one UsbReaderThread, and only with connected set, an open connection and no
     * stored pollThread.
     */
    public final void startPolling() {
        synchronized (AudioLock.class) {}
        if (!this.connected) {
            return;
        }
        if (this.driver.usbDConnection != null) {
            synchronized (AudioLock.class) {}
            if (this.driver.pollThread == null) {
                UsbReaderThread pollThread = new UsbReaderThread(this.driver, (ReaderListener) null);
                // Stored before start, with finished set true; the detach receiver later sets it
                // false.
                this.driver.pollThread = pollThread;
                pollThread.finished = true;
                pollThread.start();
            }
        }
    }

    /**
     * Returns at once unless running; otherwise clears it, waits 200 ms and joins workerThread.
     */
    public final void stopWorker() {
        if (!this.running) {
            return;
        }
        this.running = false;
        try {
            Thread.sleep(200);
        } catch (InterruptedException v0) {
            v0.printStackTrace();
        }
        if (this.workerThread != null) {
            // A swallowed interrupt just repeats the join, so the method returns only once the
            // thread has ended.
            while (this.workerThread.isAlive()) {
                try {
                    this.workerThread.join();
                } catch (InterruptedException v0_1) {
                }
            }
            this.workerThread = null;
        }
        return;
    }

    /**
     * Polls readPacket every 100 ms while nothing arrives, until timeoutSeconds after the caller's
     * startTime. Returns false with no connection or on timeout, and true on a cancelled
     * transaction or a received packet; only the packet case replaces the default data set below.
     */
    public final boolean readResponse(int timeoutSeconds, long startTime, ApduResponse response, boolean cancelOnTrigger) {
        UsbReaderDriver driver = this.driver;
        if (driver.usbDConnection != null) {
            int mode = CardDataUtils.mode;
            // Modes 9, 15, 16, 17, 18, 20, 22, 23 and 25 default to one zero byte; all other modes
            // default to three bytes ending in zero.
            if (mode != 9 && mode != 15 && mode != 16 && mode != 17 && mode != 18 && mode != 20 && mode != 22 && mode != 23 && mode != 25) {
                byte[] header = new byte[3];
                header[0] = 21;
                header[1] = -127;
                response.data = header;
            } else {
                response.data = new byte[1];
            }
            byte[] buffer = new byte[4096];
            long currentTimeMillis = System.currentTimeMillis();
            outer:
            while (true) {
                int length = 0;
                while (true) {
                    long elapsed = currentTimeMillis - startTime;
                    // Multiplied in int, so timeoutSeconds above 2147483 overflows; 5 gives 5000
                    // ms, and time spent before this call counts against it.
                    long timeout = timeoutSeconds * 1000;
                    if (elapsed <= timeout) {
                        // Cancellation is checked before each read, and only while
                        // EmvTerminal.outCommand is set.
                        if (EmvTerminal.outCommand && (EmvTerminal.emvCanceled || EmvTerminal.isBusy)) {
                            Log.i("SDK::USB Controller", "## Transaction Cancelled ");
                            return true;
                        }
                        length = driver.readPacket(buffer);
                        // A non-positive length sleeps, refreshes the clock and rechecks the
                        // deadline.
                        if (length <= 0) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            currentTimeMillis = System.currentTimeMillis();
                            continue;
                        }
                        // skip this packet and read again
                        if (cancelOnTrigger && CardDataUtils.mode == 23 && length > 12 && buffer[10] == 97 && buffer[11] == 1) {
                            // Applies only with cancelOnTrigger in mode 23 to packets over 12
                            // bytes holding 97 and 1 at offsets 10 and 11; the clock is not
                            // refreshed afterwards.
                            try {
                                Thread.sleep(100L);
                                break;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    // Here either the deadline passed, which leads to return false, or a
                    // positive-length packet is ready.
                    if (elapsed > timeout || length <= 0) {
                        break outer;
                    }
                    response.data = null;
                    int packetMode = CardDataUtils.mode;
                    if (packetMode != 9 && packetMode != 15 && packetMode != 16 && packetMode != 17 && packetMode != 18 && packetMode != 20 && packetMode != 22 && packetMode != 23
                            && packetMode != 25) {
                        // Other modes drop three leading and three trailing bytes: 20 bytes give
                        // 14, from buffer[3] to buffer[16]; fewer than 6 bytes throws
                        // NegativeArraySizeException.
                        int payloadLength = length - 6;
                        byte[] payload = response.data = new byte[payloadLength];
                        byte[] packet = new byte[length];
                        System.arraycopy(buffer, 3, payload, 0, payloadLength);
                        System.arraycopy(buffer, 0, packet, 0, length);
                        // The untrimmed packet, not the payload, is logged and sent to the
                        // monitor.
                        CardDataUtils.logIncoming(packet);
                        synchronized (AudioLock.class) {}
                        driver.listener.reader.listener.dataInOutMonitor(packet, true);
                    } else {
                        // Listed modes return the packet unchanged, and that same array is logged
                        // and monitored.
                        System.arraycopy(buffer, 0, response.data = new byte[length], 0, length);
                        CardDataUtils.logIncoming(response.data);
                        synchronized (AudioLock.class) {}
                        ReaderCommandHandler handler = driver.listener;
                        byte[] data = response.data;
                        handler.reader.listener.dataInOutMonitor(data, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
