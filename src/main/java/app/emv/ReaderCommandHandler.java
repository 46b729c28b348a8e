/*
 * Turns reader events into changes to the static EmvTerminal flags, follow-up commands to the
 * reader and calls to its ReaderCallback listener. startSession and initialize run the connect
 * handshake for different groups of EmvTerminal.deviceMode values. Each probes the reader and sets
 * preflightDone and sleepWhileBusy from the reply. handleCommand and handleResponse then use those
 * two flags to choose how each incoming CardData is dispatched. onDisconnected resets the
 * per-connection flags so the next initialize repeats its handshake. Most methods start with an
 * empty synchronized block on AudioLock and share state through static EmvTerminal fields.
 */
package app.emv;

import android.os.Build;

import app.audio.PlaybackWorker;
import app.bluetooth.BluetoothLeController;
import app.bluetooth.DeviceConnection;
import app.audio.AudioLock;
import usb.reader.ReaderController;
import usb.reader.UsbReaderDriver;
import usb.reader.UsbReaderThread;

public final class ReaderCommandHandler {
    /**
     * The terminal whose listener, transmit methods and per-connection fields every handler here
     * reads and changes.
     */
    public final EmvTerminal reader;

    public ReaderCommandHandler(EmvTerminal reader) {
        this.reader = reader;
    }

    /**
     * Dispatches one incoming CardData, choosing a branch by deviceMode first, then by the leading
     * bytes of response.data, then by response.status.
     */
    public final void handleCommand(CardData response) {
        // Acquire and release the shared lock as a memory barrier
        synchronized (AudioLock.class) {}
        int mode = EmvTerminal.deviceMode;

        // Mode 11 gives lastResponse its own copy of the raw bytes plus the parsed tracks, hands
        // it to the listener, then sends a follow-up command; response.data must be non-null here
        // since its length is read.
        if (mode == 11) {
            reader.lastResponse = new CardData();
            reader.lastResponse.data = new byte[response.data.length];

            System.arraycopy(response.data, 0, reader.lastResponse.data, 0, response.data.length);
            CardDataUtils.parseTrackData(response.data, reader.lastResponse);

            reader.listener.swipeMSRData(reader.lastResponse);
            ApduResponse trackResponse = new ApduResponse();

            // inCommand stays true from before waitWhileBusy until the transmit returns; the
            // card-state branch below checks inCommand, so a concurrent call skips its poll during
            // this window.
            EmvTerminal.inCommand = true;

            EmvTerminal.waitWhileBusy();
            reader.transmit("7346E131", 0, trackResponse);

            EmvTerminal.inCommand = false;
            EmvTerminal.featureEnabled = true;
            return;
        }

        if (mode == 13) {
            // Mode 13 forwards the response unchanged, with no copy or track parsing, then sends a
            // different follow-up command.
            reader.listener.swipeMSRData(response);
            ApduResponse trackResponse = new ApduResponse();
            EmvTerminal.inCommand = true;

            EmvTerminal.waitWhileBusy();
            reader.transmit("7353011A0130", 0, trackResponse);

            EmvTerminal.inCommand = false;
            EmvTerminal.featureEnabled = true;
            return;
        }

        // A reply starting with these four bytes gets status 58880, which matches none of the
        // status checks below; data {2,1,107,76,...} therefore ends at swipeMSRData carrying
        // status 58880.
        if (response.data != null && response.data.length > 3
                && response.data[0] == 2 && response.data[1] == 1
                && response.data[2] == 107 && response.data[3] == 76) {
            response.status = 58880;
        } else if (EmvTerminal.preflightDone || !EmvTerminal.sleepWhileBusy) {
            if (response.data != null && response.data.length > 2
                    && response.data[0] == 3 && response.data[1] == -93) {
                EmvTerminal.featureEnabled = true;
                EmvTerminal.deviceBusy = false;
                reader.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode, EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                return;
            }
        } else {
            // Reached only when sleepWhileBusy is true and preflightDone is false; this path
            // always returns without notifying the listener and polls card state only in these
            // modes while no command is in progress.
            if ((mode == 9 || mode == 15 || mode == 18
                    || mode == 20 || mode == 23) && !EmvTerminal.inCommand) {
                EmvTerminal.featureEnabled = true;
                com.bumptech.glide.manager.a_2 terminalState = new com.bumptech.glide.manager.a_2(1);
                int result = reader.readCardState(terminalState);

                if (result == 0) {
                    if (terminalState.d) {
                        // pendingTlv makes runPaymentDefault fire once per run of true d reads;
                        // for d = true, true, false, true it runs on the first and fourth calls,
                        // because a false d clears the flag.
                        if (!EmvTerminal.pendingTlv) {
                            EmvTerminal.pendingTlv = true;
                            reader.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode, EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                        }
                        EmvTerminal.pendingTlv = true;
                    } else {
                        EmvTerminal.pendingTlv = false;
                    }
                }
            }
            return;
        }

        // Each of these three statuses ends dispatch; 61092 only sets featureEnabled, while the
        // other two go to the listener's timeout callback with the status as the part value and
        // leave featureEnabled unchanged.
        if (response.status == 61092) {
            EmvTerminal.featureEnabled = true;
            return;
        }

        if (response.status == 61088) {
            reader.listener.timeout(61088);
            return;
        }
        if (response.status == 61168) {
            reader.listener.timeout(61168);
            return;
        }
        // Every other status, including 58880 set above, goes to swipeMSRData.
        reader.listener.swipeMSRData(response);

        EmvTerminal.featureEnabled = true;
    }

    /**
     * Runs the post-connect handshake for the current deviceMode, and does nothing at all while
     * headsetMonitor.busy is set. deviceConnected is reported before any mode-specific command,
     * and maxAttempts is set to 1 here against 2 in initialize.
     */
    public final void startSession() {
        // Acquire and release the shared lock as a memory barrier
        synchronized (AudioLock.class) {}
        if (!reader.headsetMonitor.busy) {
            reader.releaseAudio();
            EmvTerminal.maxAttempts = 1;
            reader.listener.deviceConnected();
            reader.enabled = true;

            int mode = EmvTerminal.deviceMode;

            // Modes 13 and 7 send two configuration commands; the second goes out only if
            // reader.enabled and featureEnabled are still true after the first, the mode is
            // unchanged and the reader is still connected.
            if (mode == 13 || mode == 7) {
                EmvTerminal.inCommand = true;

                String model = Build.MANUFACTURER;
                String deviceName = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;

                // Flag for the Partner PAT-110 on Android 4.4.4, cleared again right after
                if (model.equalsIgnoreCase("Partner") && deviceName.equalsIgnoreCase("PAT-110") && osVersion.equalsIgnoreCase("4.4.4")) {
                    CardDataUtils.enabled = true;
                }

                CardDataUtils.enabled = false;

                EmvTerminal.waitWhileBusy();

                int result;
                ApduResponse cmdResponse = new ApduResponse();

                reader.transmit("7253012F0142", 0, cmdResponse);

                if (reader.enabled && EmvTerminal.featureEnabled) {
                    if (EmvTerminal.deviceMode == 13 || EmvTerminal.deviceMode == 7) {
                        if (reader.isConnected()) {
                            EmvTerminal.inCommand = true;

                            EmvTerminal.waitWhileBusy();
                            cmdResponse = new ApduResponse();
                            result = reader.transmit("725301110132", 0, cmdResponse);

                            EmvTerminal.sleepWhileBusyMode7 = true;
                            EmvTerminal.inCommand = false;
                            reader.toResultCode(result, cmdResponse);
                        }
                    }
                }

                // Repeated outside the nested checks so both flags are reset even when the second
                // command is skipped.
                EmvTerminal.sleepWhileBusyMode7 = true;
                EmvTerminal.inCommand = false;

                // Only mode 7 goes on to USB polling; mode 13 returns without it.
                if (EmvTerminal.deviceMode == 7) {
                    EmvTerminal.usbSession.startPolling();
                }
                return;
            }

            // Modes 26 and 27 drive the USB session directly; with no USB connection, only
            // inCommand is cleared.
            if (mode == 26 || mode == 27) {
                ReaderController usbTerminal = EmvTerminal.usbSession;

                synchronized (AudioLock.class) {}
                if (!usbTerminal.connected) {
                    EmvTerminal.inCommand = false;
                    return;
                }

                UsbReaderDriver driver = usbTerminal.driver;

                // When CardDataUtils.mode is 26 or 27, a fixed frame is sent before a new worker
                // is started; the previous worker is marked finished before it is replaced.
                if (CardDataUtils.mode == 26 || CardDataUtils.mode == 27) {
                    // This frame path neither sets driver.busy nor resets retries, unlike the path
                    // below.
                    if (driver.usbDConnection != null && !driver.busy) {
                        synchronized (AudioLock.class) {}
                        byte[] payload = new byte[]{2, 83, 26, 1, 49, 3, 120};
                        driver.transceive(21, payload);

                        synchronized (AudioLock.class) {}
                        if (driver.worker != null) {
                            driver.worker.finished = true;
                        }
                        UsbReaderThread timerThread = new UsbReaderThread(driver, (Object) null);
                        driver.worker = timerThread;
                        timerThread.start();
                    }
                    return;
                }

                // A fresh worker starts only when a USB connection exists and driver.busy is
                // false; setting busy makes later calls skip this block until busy is cleared, and
                // retries restart from 0 for the new worker.
                if (driver.usbDConnection != null && !driver.busy) {
                    synchronized (AudioLock.class) {}
                    UsbReaderThread timerThread = driver.worker;
                    if (timerThread != null) {
                        timerThread.finished = true;
                    }

                    timerThread = driver.worker = new UsbReaderThread(driver, (Object) null);

                    driver.busy = true;
                    driver.retries = 0;
                    timerThread.start();
                }
                return;
            }

            // These modes share one probe sequence with initialize's modes 19, 24 and 28, with
            // mode 23 here taking the role mode 24 has there.
            if (mode == 9 || mode == 16 || mode == 17 || mode == 18 || mode == 20 || mode == 23) {
                ApduResponse response;
                int responseCode;

                // When getCardStatus returns 60939, a frame from buildCrcFrame with bytes 0x05,
                // 0x01 goes first, with payload {1} in mode 23 and an empty payload otherwise; its
                // reply in initResponse is not examined.
                if (reader.getCardStatus() == 60939) {
                    byte[] cardStatusBytes = CardDataUtils.buildCrcFrame(
                            (byte) 0x05, (byte) 0x01,
                            EmvTerminal.deviceMode == 23 ? new byte[]{1} : new byte[0]
                    );
                    ApduResponse initResponse = new ApduResponse();
                    reader.transmit(CardDataUtils.bytesToHex(cardStatusBytes), 0, initResponse);
                }
                if (EmvTerminal.deviceMode == 23) {
                    StringBuilder fwVersion = new StringBuilder();
                    int fwResult = reader.readDeviceInfo(fwVersion);
                    if (fwResult == 0) {
                        String fw = fwVersion.toString();
                        // Either model string in the device-info text sets reader.stopping, which
                        // onDisconnected clears again.
                        if (fw.contains("VP3310") || fw.contains("VP3320")) {
                            reader.stopping = true;
                        }
                    }
                }

                response = new ApduResponse();
                responseCode = reader.sendApduOnce(response);

                // The reply hex is searched for fixed substrings: preflightDone is true if either
                // of the first pair appears, and sleepWhileBusy is true if either of the second
                // pair appears.
                if (responseCode == 0 && response.data != null && response.data.length > 0) {
                    String apduHex = CardDataUtils.bytesToHex(response.data);
                    EmvTerminal.preflightDone = apduHex.contains("DFEE7E0101") || apduHex.contains("FFF70101");
                    EmvTerminal.sleepWhileBusy = apduHex.contains("DFED180100") || apduHex.contains("DF891B0100");
                } else {
                    // After a failed or empty first probe, modes other than 23 send 0409 before
                    // one retry; if the retry fails too, both flags keep their earlier values.
                    if (EmvTerminal.deviceMode != 23) {
                        reader.sendApdu("0409", true, "", response);
                    }

                    responseCode = reader.sendApduOnce(response);
                    if (responseCode == 0 && response.data != null && response.data.length > 0) {
                        String apduHex = CardDataUtils.bytesToHex(response.data);
                        EmvTerminal.preflightDone = apduHex.contains("DFEE7E0101") || apduHex.contains("FFF70101");
                        EmvTerminal.sleepWhileBusy = apduHex.contains("DFED180100") || apduHex.contains("DF891B0100");
                    }
                }

                // Clearing pendingTlv lets the first card-state poll in handleCommand after
                // connecting start a payment.
                EmvTerminal.pendingTlv = false;
                EmvTerminal.inCommand = false;
                EmvTerminal.usbSession.startPolling();
            }
        }
    }

    /**
     * Connect handler for modes 19, 24 and 28, whose data handleResponse processes; mode 24 always
     * waits two seconds first, even when displayDirty then returns early.
     */
    public final void initialize() {
        // Acquire and release the shared lock as a memory barrier
        synchronized (AudioLock.class) {}
        if (EmvTerminal.deviceMode == 24) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // displayDirty cuts the handshake short: the listener is told of the connection, the flag
        // is cleared, and nothing else runs.
        if (EmvTerminal.displayDirty) {
            EmvTerminal.maxAttempts = 2;
            reader.listener.deviceConnected();
            EmvTerminal.displayDirty = false;
            return;
        }
        if (!reader.headsetMonitor.busy) {
            reader.releaseAudio();
            int deviceMode = EmvTerminal.deviceMode;
            // The handshake runs once per connection: permissionRegistered is set true at the end,
            // and only onDisconnected or the failure exit below clears it.
            if ((deviceMode == 19 || deviceMode == 24 || deviceMode == 28) && !reader.permissionRegistered) {
                try {
                    Thread.sleep(700L);
                } catch (InterruptedException ex2) {
                    // Ignored
                }

                byte[] commandFrame;
                int result;

                ApduResponse response;

                if (reader.getCardStatus() == 60939) {
                    commandFrame = CardDataUtils.buildCrcFrame(
                            (byte) 0x05, (byte) 0x01,
                            EmvTerminal.deviceMode == 24 ? new byte[]{1} : new byte[0]
                    );
                    response = new ApduResponse();
                    reader.transmit(CardDataUtils.bytesToHex(commandFrame), 0, response);
                }

                if (EmvTerminal.deviceMode == 24) {
                    StringBuilder versionBuild = new StringBuilder();
                    // In mode 24 the device info is read up to twice; either model string on the
                    // successful read sets reader.stopping.
                    if (reader.readDeviceInfo(versionBuild) == 0) {
                        String firmwareVersion = versionBuild.toString();
                        if (firmwareVersion.contains("VP3310") || firmwareVersion.contains("VP3320")) {
                            reader.stopping = true;
                        }
                    } else if (reader.readDeviceInfo(versionBuild) == 0) {
                        String secondVersion = versionBuild.toString();
                        if (secondVersion.contains("VP3310") || secondVersion.contains("VP3320")) {
                            reader.stopping = true;
                        }
                    }
                }

                response = new ApduResponse();
                result = reader.sendApduOnce(response);

                // Failure handling follows startSession, with mode 24 skipping the 0409 command.
                if (result != 0 || response.data == null || response.data.length <= 0) {
                    if (EmvTerminal.deviceMode != 24) {
                        reader.sendApdu("0409", true, "", response);
                    }

                    result = reader.sendApduOnce(response);
                    if (result == 0 && response.data != null && response.data.length > 0) {
                        String pollResponseHex = CardDataUtils.bytesToHex(response.data);
                        EmvTerminal.preflightDone = pollResponseHex.contains("DFEE7E0101") || pollResponseHex.contains("FFF70101");
                        EmvTerminal.sleepWhileBusy = pollResponseHex.contains("DFED180100") || pollResponseHex.contains("DF891B0100");
                    } else {
                        // If the retry also fails, any mode but 24, or a 60936 result, abandons
                        // the handshake: flags reset, reconnectEnabled cleared and deviceConnected
                        // not called. Mode 24 with another failure code continues with both probe
                        // flags false.
                        if (EmvTerminal.deviceMode != 24 || result == 60936) {
                            EmvTerminal.inCommand = false;
                            EmvTerminal.featureEnabled = true;
                            reader.permissionRegistered = false;

                            BluetoothLeController.reconnectEnabled = false;
                            return;
                        }

                        EmvTerminal.preflightDone = false;
                        EmvTerminal.sleepWhileBusy = false;
                    }
                } else {
                    String apduHex = CardDataUtils.bytesToHex(response.data);
                    EmvTerminal.preflightDone = apduHex.contains("DFEE7E0101") || apduHex.contains("FFF70101");
                    EmvTerminal.sleepWhileBusy = apduHex.contains("DFED180100") || apduHex.contains("DF891B0100");
                }

                EmvTerminal.inCommand = false;

                DeviceConnection conn = reader.secondaryLink;

                // Restart the Bluetooth LE worker if reconnecting is enabled
                synchronized (AudioLock.class) {}
                if (conn.connected) {
                    // conn.controller is cast without a type check, so it must be a
                    // BluetoothLeController whenever conn.connected is true.
                    BluetoothLeController ble = (BluetoothLeController) conn.controller;
                    // A new PlaybackWorker replaces ble.worker and starts with stopped set true; a
                    // false reconnectEnabled, as the failure exit leaves it, skips this.
                    if (BluetoothLeController.reconnectEnabled) {
                        synchronized (AudioLock.class) {}
                        PlaybackWorker worker = new PlaybackWorker(ble);
                        ble.worker = worker;
                        worker.stopped = true;
                        worker.start();
                    }
                }

                reader.permissionRegistered = true;
            }
            // Reached for every mode while headsetMonitor is idle, except through the failure exit
            // above.
            EmvTerminal.pendingTlv = false;
            EmvTerminal.maxAttempts = 2;
            reader.listener.deviceConnected();
        }
    }

    /**
     * Resets per-connection state. It clears the Bluetooth worker's stopped flag and resets
     * permissionRegistered and stopping so the next initialize repeats the handshake, then tells
     * the listener. secondaryLink.controller must be a BluetoothLeController, since it is cast
     * with no connected check.
     */
    public final void onDisconnected() {
        // Acquire and release the shared lock as a memory barrier
        synchronized (AudioLock.class) {}
        DeviceConnection conn = reader.secondaryLink;

        synchronized (AudioLock.class) {}
        PlaybackWorker worker = ((BluetoothLeController) conn.controller).worker;
        if (worker != null) {
            worker.stopped = false;
        }

        EmvTerminal.inCommand = false;
        EmvTerminal.featureEnabled = true;

        reader.permissionRegistered = false;
        reader.stopping = false;
        reader.listener.deviceDisconnected();
    }

    /**
     * Passes raw bytes on to the listener, marked as input.
     */
    public final void onDataInOut(byte[] data) {
        reader.listener.dataInOutMonitor(data, true);
    }

    /**
     * Same dispatch as handleCommand for the modes initialize serves: mode 10 in place of 11, and
     * modes 19 and 24 for the card-state poll.
     */
    public final void handleResponse(CardData response) {
        // Acquire and release the shared lock as a memory barrier
        synchronized (AudioLock.class) {}
        int mode = EmvTerminal.deviceMode;

        if (mode == 10) {
            reader.lastResponse = new CardData();
            reader.lastResponse.data = new byte[response.data.length];

            System.arraycopy(response.data, 0, reader.lastResponse.data, 0, response.data.length);

            byte[] rawData = response.data;
            // Before parsing, the raw bytes get a three-byte header of 2, the length's low byte
            // and its high byte; a 300-byte reply (0x012C) gets the header 2, 0x2C, 0x01.
            byte[] wrappedData = new byte[rawData.length + 3];

            wrappedData[0] = (byte) 2;
            wrappedData[1] = (byte) (rawData.length & 0xFF);
            wrappedData[2] = (byte) ((rawData.length >> 8) & 0xFF);
            System.arraycopy(rawData, 0, wrappedData, 3, rawData.length);
            CardDataUtils.parseTrackData(wrappedData, reader.lastResponse);

            reader.listener.swipeMSRData(reader.lastResponse);
            ApduResponse trackResponse = new ApduResponse();

            EmvTerminal.inCommand = true;
            EmvTerminal.waitWhileBusy();
            reader.transmit("7346E131", 0, trackResponse);
            // Unlike mode 11 in handleCommand, featureEnabled is not set after this command.
            EmvTerminal.inCommand = false;

            return;
        }

        if (response.data != null && response.data.length > 3
                && response.data[0] == 0x02 && response.data[1] == 0x01
                && response.data[2] == 0x6B && response.data[3] == 0x4C) {
            response.status = 58880;
        } else if (EmvTerminal.preflightDone || !EmvTerminal.sleepWhileBusy) {
            // 0x03, 0xA3 here is the same byte pair as 3, -93 in handleCommand.
            if (response.data != null && response.data.length > 2
                    && response.data[0] == (byte) 0x03 && response.data[1] == (byte) 0xA3) {
                EmvTerminal.featureEnabled = true;
                EmvTerminal.deviceBusy = false;
                reader.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode,
                        EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                return;
            }
        } else {
            if ((mode == 19 || mode == 24) && !EmvTerminal.inCommand) {
                EmvTerminal.featureEnabled = true;
                com.bumptech.glide.manager.a_2 cardState = new com.bumptech.glide.manager.a_2(1);
                int result = reader.readCardState(cardState);
                if (result == 0) {
                    if (cardState.d) {
                        if (!EmvTerminal.pendingTlv) {
                            EmvTerminal.pendingTlv = true;
                            reader.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode,
                                    EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                        }
                        EmvTerminal.pendingTlv = true;
                    } else {
                        EmvTerminal.pendingTlv = false;
                    }
                }
            }
            return;
        }

        if (response.status == 61092) {
            EmvTerminal.featureEnabled = true;
            return;
        }
        if (response.status == 61088) {
            reader.listener.timeout(61088);
            return;
        }
        if (response.status == 61168) {
            reader.listener.timeout(61168);
            return;
        }
        reader.listener.swipeMSRData(response);
        EmvTerminal.featureEnabled = true;
    }
}
