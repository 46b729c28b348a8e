package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import app.bluetooth.BluetoothLeController;
import app.bluetooth.SerialLink;
import app.frame.CardFrameDecoder;
import app.emv.ApduResponse;
import app.emv.CardData;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;
import app.audio.AudioLock;
import app.audio.HeadsetMonitor;
import app.ota.OtaDeviceController;

import java.io.IOException;

/**
 * Runs one of several background loops chosen by mode; target must be the object type that the
 * chosen mode casts it to, or run throws ClassCastException.
 */
public final class PlaybackWorker extends Thread {
    public static final int DEFAULT_MODE = 0;
    public int  mode;
    public final Object target;
    public boolean stopped;

    public PlaybackWorker(int workerMode, Object source) {
        this.mode = workerMode;
        this.target = source;
        this.stopped = false;
    }

    public PlaybackWorker(BluetoothLeController controller) {
        this(controller, 5);
    }

    /**
     * Unlike the other constructor, this starts with stopped set to true; modes 3 and the default
     * loop only while stopped is true, so clearing it ends them.
     */
    public PlaybackWorker(Object target, int mode) {
        this.mode = mode;
        this.target = target;
        this.stopped = true;
    }

    @Override
    public final void run() {
        // Modes 0, 1, 2 and 4 run while stopped is false; mode 3 and the default mode run while it
        // is true, so the same flag means the opposite there.
        switch (this.mode) {
            case 0: {
                while (!this.stopped) {
                    AudioController controller = (AudioController) this.target;
                    // The size check is made outside the monitor, so a notify sent between the
                    // check and wait is missed until the next enqueue or stopWorker notify.
                    while (!this.stopped && controller.commandQueue.size() <= 0) {
                        synchronized (controller.queueMonitor) {
                            try {
                                controller.queueMonitor.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    if (!this.stopped) {
                        // The queue is an unsynchronized list; removal here relies on enqueue and
                        // this loop not touching it at the same moment.
                        CodecHeader command = (CodecHeader) controller.commandQueue.remove(0);
                        // A new command supersedes any response timer still running for the
                        // previous one.
                        ResponseTimeoutThread sender = controller.activeSender;
                        if (sender != null) {
                            sender.finished = true;
                            controller.activeSender = null;
                        }
                        if (command instanceof DeviceCommand) {
                            controller.pendingCommand = (DeviceCommand) command;
                        }
                        byte[] samples = command.toBytes();
                        synchronized (controller.queueLock) {
                            AudioManager audioManager = (AudioManager) controller.context.getSystemService("audio");
                            // The volume is set before each playback so the tone reaches the reader
                            // at a fixed level.
                            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeOffset;
                            if (controller.boostVolume) {
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                volume += 4;
                                // Boost adds 4 steps but never exceeds the stream maximum, e.g.
                                // max 15, offset 6: 9 becomes 13; offset 2: 13 becomes 15, not 17.
                                volume = Math.min(maxVolume, volume);
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            // If the system refused the level, a warning is raised and the set is
                            // retried with FLAG_SHOW_UI, which shows the volume UI.
                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                                controller.owner.reportError(ErrorCode.VOLUME_WARNING_NOT_ACCEPTED, "");
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                            }
                            if (!AudioConfig.trackEnabled) {
                                AudioTrack track = controller.audioTrack;
                                if (track != null) {
                                    try {
                                        track.stop();
                                        controller.audioTrack.release();
                                        controller.audioTrack = null;
                                    } catch (Exception e) {
                                    }
                                }
                                // The buffer must hold the whole command because this track is
                                // created in static mode and gets a single write.
                                int bufferSize = Math.max(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
                                        AudioFormat.ENCODING_PCM_8BIT), samples.length);
                                controller.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                                        AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STATIC);
                                controller.audioTrack.setStereoVolume(1.0F, 1.0F);
                                controller.audioTrack.write(samples, 0, samples.length);
                                try {
                                    controller.audioTrack.play();
                                } catch (Exception e) {
                                }
                                // Wait until the written samples have been played
                                try {
                                    // 88200 bytes per second is 44100 Hz of 8-bit stereo; a
                                    // 4410-byte command sleeps 50 ms plus 30 ms margin so play
                                    // finishes before the lock is released.
                                    Thread.sleep((int) Math.ceil(samples.length * 1000.0 / 88200.0) + 30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    controller.audioTrack.write(samples, 0, samples.length);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The response timer starts only after the samples are out, so its timeout
                        // does not count playback time.
                        DeviceCommand pending = controller.pendingCommand;
                        if (pending != null) {
                            controller.sendCommand(pending);
                        }
                    }
                }
                return;
            }
            case 1: {
                int ticks = 0;
                try {
                    do {
                        if (this.stopped) {
                            break;
                        }
                        Thread.sleep(100L);
                        ticks++;
                    } while (DeviceCommand.extendedTimeout ? ticks * 100 < 9000 : ticks * 100 < 1000);
                } catch (InterruptedException e) {
                }
                if (!this.stopped) {
                    AudioController session = (AudioController) this.target;
                    DeviceCommand command = session.pendingCommand;
                    if (command != null) {
                        int retries = session.retryCount;
                        // The command is resent up to four times; after that the session reports
                        // failure and is reset by clearPending.
                        if (retries < 4) {
                            session.retryCount = retries + 1;
                            session.requeue(command);
                        } else {
                            // Command 126 reports its failure through the cancel-check-card callback
                            // rather than the generic timeout callback.
                            if (command.typeCode == 126) {
                                DefaultKeys.handler.post(new CallbackTask(session.owner, false, 2));
                            } else {
                                session.owner.reportError(ErrorCode.TIMEOUT, "");
                            }
                            session.clearPending();
                        }
                    }
                }
                return;
            }
            case 2: {
                OtaDeviceController otaDeviceController = (OtaDeviceController) this.target;
                Thread.currentThread().getId();
                // Waits about one second in 100 ms steps and calls handleTimeout only if nobody
                // stopped the worker first.
                for (int tick = 0; tick < 10 && !this.stopped; tick++) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                if (!this.stopped) {
                    otaDeviceController.handleTimeout();
                }
                return;
            }
            case 3: {
                while (this.stopped) {
                    // Reads only when preflight is done, idle polling is wanted and no foreground
                    // command holds the device; deviceBusy marks the read in progress.
                    if (EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy && !EmvTerminal.inCommand) {
                        EmvTerminal.deviceBusy = true;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ApduResponse apduResponse = new ApduResponse();
                        if (HeadsetMonitor.owner.transmit(null, 1, apduResponse) == 1) {
                            byte[] data = apduResponse.data;
                            // Needs at least 3 bytes; a frame starting 02 01 107 76 is skipped and
                            // not treated as card data.
                            if (data != null && data.length > 2
                                    && (data.length <= 3 || data[0] != 2 || data[1] != 1 || data[2] != 107 || data[3] != 76)) {
                                // Prefix 03 A3 ends this read and starts a default payment (as
                                // ReaderCommandHandler does) instead of reporting data.
                                if (data[0] == 3 && data[1] == -93) {
                                    EmvTerminal.readFinished = true;
                                    EmvTerminal.deviceBusy = false;
                                    HeadsetMonitor.owner.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode,
                                            EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                                } else {
                                    if (CardDataUtils.mode == 8) {
                                        // For device type 8 these two status codes at offsets 10
                                        // and 11 are reported as timeouts, not swipes; length over
                                        // 12 guards the index.
                                        if (data.length > 12 && data[10] == 2 && data[11] == -96) {
                                            ((HeadsetMonitor) this.target).listener.timeout(61088);
                                            try {
                                                Thread.sleep(100L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // Continue skips the trailing sleep, so deviceBusy
                                            // stays true until a later pass clears it.
                                            continue;
                                        }
                                        if (data.length > 12 && data[10] == -18 && data[11] == -16) {
                                            ((HeadsetMonitor) this.target).listener.timeout(61168);
                                            try {
                                                Thread.sleep(100L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            continue;
                                        }
                                    }
                                    // The parser gets its own copy so later changes to the
                                    // response object do not affect it.
                                    byte[] frame = new byte[data.length];
                                    System.arraycopy(data, 0, frame, 0, data.length);
                                    CardData cardData = new CardData();
                                    CardDataUtils.parseResponse(frame, cardData);
                                    CardDataUtils.logBytes(frame);
                                    synchronized (AudioLock.class) {
                                    }
                                    ((HeadsetMonitor) this.target).listener.swipeMSRData(cardData);
                                }
                            }
                        }
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        EmvTerminal.deviceBusy = false;
                        EmvTerminal.readFinished = true;
                        continue;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Before preflight, device types 8 and 14 are polled for presence about once a
                    // second.
                    if (!EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy) {
                        int deviceType = CardDataUtils.mode;
                        if (deviceType != 8 && deviceType != 14) {
                            continue;
                        }
                        try {
                            Thread.sleep(900L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!EmvTerminal.inCommand) {
                            EmvTerminal.readFinished = true;
                            com.bumptech.glide.manager.a_2 status = new com.bumptech.glide.manager.a_2(1);
                            if (HeadsetMonitor.owner.readStatusFlags(status) == 0) {
                                // A read is restarted only when presence changes from not detected
                                // to detected, not on every poll.
                                if (status.d) {
                                    if (!EmvTerminal.detected) {
                                        EmvTerminal.detected = true;
                                        HeadsetMonitor.owner.runPaymentDefault(EmvTerminal.defaultScale, EmvTerminal.errorCode,
                                                EmvTerminal.defaultTimeout, EmvTerminal.lastRecord);
                                    }
                                    EmvTerminal.detected = true;
                                    continue;
                                }
                                EmvTerminal.detected = false;
                            }
                        }
                    }
                }
                ((HeadsetMonitor) this.target).worker = null;
                return;
            }
            case 4: {
                SerialLink serialLink = (SerialLink) this.target;
                while (true) {
                    // Each pass without a valid frame counts one attempt; maxAttempts bounds the
                    // wait before a timeout is reported.
                    if (serialLink.attempts >= serialLink.maxAttempts || this.stopped) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    byte[] buffer = serialLink.buffer;
                    int available;
                    read: {
                        if (SerialLink.bulkRead) {
                            serialLink.readBuffer = new byte[1024];
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            try {
                                available = serialLink.inputStream.available();
                            } catch (IOException e) {
                                e.printStackTrace();
                                available = 0;
                            }
                            if (available != 0) {
                                // Read until a frame starting with 0x02 arrives
                                while (true) {
                                    try {
                                        available = serialLink.inputStream.read(serialLink.readBuffer);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        available = -1;
                                    }
                                    if (available < 0 || this.stopped) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(150L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Frames of 5 bytes or less, or not starting with 0x02, are
                                    // discarded and the read repeats; this loop exits on a usable
                                    // frame, a length that does not fit, a closed or failed stream,
                                    // or a stop.
                                    if (available > 5) {
                                        byte[] readBuffer = serialLink.readBuffer;
                                        if (readBuffer[0] == 2) {
                                            if (available > 0) {
                                                // Type 12 frames have no length field: the leading
                                                // 02 and one trailing byte are dropped, so 20 bytes
                                                // read give 18 of payload.
                                                if (CardDataUtils.mode == 12) {
                                                    available -= 2;
                                                    if (available > buffer.length) {
                                                        break;
                                                    }
                                                    System.arraycopy(readBuffer, 1, buffer, 0, available);
                                                    break read;
                                                }
                                                // Payload length is stored little-endian in bytes 1 and 2
                                                int received = available;
                                                available = (readBuffer[1] & 0xff) + (readBuffer[2] & 0xff) * 256;
                                                // A declared length shorter than 4 bytes, larger than
                                                // the bytes received after the 3-byte header or larger
                                                // than the target buffer is rejected.
                                                if (available < 4 || available > received - 3 || available > buffer.length) {
                                                    break;
                                                }
                                                System.arraycopy(readBuffer, 3, buffer, 0, available);
                                                byte[] payload = new byte[available];
                                                System.arraycopy(serialLink.readBuffer, 3, payload, 0, available);
                                                try {
                                                    Thread.sleep(30L);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                break read;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached by any plain break, meaning no usable frame; only break read
                        // keeps the length.
                        available = 0;
                    }
                    if (available <= 0) {
                        serialLink.attempts++;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Setting stopped ends the loop after this one frame.
                    this.stopped = true;
                    CardData cardData = new CardData();
                    byte[] frame = new byte[available];
                    System.arraycopy(serialLink.buffer, 0, frame, 0, available);
                    byte marker;
                    // Byte 3 decides the layout: 02 with one of these markers is decoded from
                    // offset 3; otherwise byte 1 and byte 4 choose the encrypted or simple
                    // decoder.
                    if (frame[0] != 2 || ((marker = frame[3]) != -128 && marker != -127 && marker != -125 && marker != -124
                            && marker != -123 && marker != -122 && marker != -64)) {
                        if (frame.length > 4 && frame[1] == 2) {
                            // Byte 4 of the frame picks the decoder.
                            if (frame[4] != -128) {
                                byte type = frame[4];
                                if (type == -127 || type == -125 || type == -124 || type == -123 || type == -122 || type == -64) {
                                    CardFrameDecoder.decodeOffsetStatusFrame(frame, cardData);
                                } else {
                                    CardFrameDecoder.decodeFrame(frame, cardData);
                                }
                            } else {
                                CardFrameDecoder.decodeOffsetStatusFrame(frame, cardData);
                            }
                        } else {
                            CardFrameDecoder.decodeFrame(frame, cardData);
                        }
                    } else {
                        CardFrameDecoder.decodeStatusFrame(frame, cardData, 0);
                    }
                    CardDataUtils.logBytes(serialLink.buffer);
                    synchronized (AudioLock.class) {
                    }
                    SerialLink.handler.handleCommand(cardData);
                    break;
                }
                // Reaching here with attempts at the limit means no frame arrived; listener
                // timeout 24 is reported.
                if (serialLink.attempts >= serialLink.maxAttempts) {
                    this.stopped = true;
                    ReaderCommandHandler readerCommandHandler = SerialLink.handler;
                    synchronized (AudioLock.class) {
                    }
                    readerCommandHandler.reader.listener.timeout(24);
                    // In device mode 10 a fixed command is sent after the timeout, with inCommand
                    // set around it so the polling loops stay away.
                    if (EmvTerminal.deviceMode == 10) {
                        ApduResponse apduResponse = new ApduResponse();
                        EmvTerminal.inCommand = true;
                        EmvTerminal.waitWhileBusy();
                        readerCommandHandler.reader.transmit("7346E131", 0, apduResponse);
                        EmvTerminal.inCommand = false;
                    }
                }
                // Always cleared on exit so the link can start a new read.
                serialLink.busy = false;
                EmvTerminal.inCommand = false;
                return;
            }
            default: {
                byte[] response = new byte[2048];
                while (this.stopped) {
                    if (EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy && !EmvTerminal.inCommand) {
                        EmvTerminal.deviceBusy = true;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BluetoothLeController bluetoothLeController = (BluetoothLeController) this.target;
                        Object lock = bluetoothLeController.lock;
                        int length = 0;
                        if (lock != null) {
                            synchronized (lock) {
                                try {
                                    // Waits up to 400 ms for a BLE notification before checking
                                    // whether a response was collected.
                                    bluetoothLeController.lock.wait(400L);
                                    if (!(EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy && EmvTerminal.inCommand)
                                            && bluetoothLeController.active) {
                                        bluetoothLeController.active = false;
                                        if (bluetoothLeController.responses.size() > 0) {
                                            int size = bluetoothLeController.responses.size();
                                            // Only the last chunk in the list is copied; earlier
                                            // chunks are dropped by clear.
                                            int index = size - 1;
                                            for (int chunk = index; chunk < size; chunk++) {
                                                int chunkLength = bluetoothLeController.responses.get(chunk).length;
                                            }
                                            int total = 0;
                                            while (index < size) {
                                                // response is 2048 bytes; a chunk longer than that
                                                // throws ArrayIndexOutOfBoundsException.
                                                System.arraycopy(bluetoothLeController.responses.get(index), 0, response, total,
                                                        bluetoothLeController.responses.get(index).length);
                                                total += bluetoothLeController.responses.get(index).length;
                                                index++;
                                            }
                                            bluetoothLeController.responses.clear();
                                            // Logs only the response length, not its contents.
                                            Log.i("BTLE_Controller", "## Resp = " + total + " bytes");
                                            length = total;
                                        } else {
                                            Log.i("BTLE_Controller", "## No Resp ");
                                        }
                                    }
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        if (length > 0) {
                            int deviceType = CardDataUtils.mode;
                            // Types 24 and 28 skip frames with 61 01 at offsets 10 and 11; type 19
                            // maps two status codes to timeouts.
                            if (deviceType != 24 && deviceType != 28) {
                                if (deviceType == 19) {
                                    if (length > 12 && response[10] == 2 && response[11] == -96) {
                                        CardData cardData = new CardData();
                                        cardData.timeoutMs = 61088;
                                        BluetoothLeController.commandHandler.handleCommand(cardData);
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    }
                                    if (length > 12 && response[10] == -18 && response[11] == -16) {
                                        CardData cardData = new CardData();
                                        cardData.timeoutMs = 61168;
                                        BluetoothLeController.commandHandler.handleCommand(cardData);
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    }
                                }
                            } else if (length > 12 && response[10] == 97 && response[11] == 1) {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            byte[] frame = new byte[length];
                            System.arraycopy(response, 0, frame, 0, length);
                            CardData cardData = new CardData();
                            CardDataUtils.parseResponse(frame, cardData);
                            CardDataUtils.bytesToHex(frame);
                            synchronized (AudioLock.class) {
                            }
                            BluetoothLeController.commandHandler.handleCommand(cardData);
                        }
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        EmvTerminal.deviceBusy = false;
                        continue;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy) {
                        int deviceType = CardDataUtils.mode;
                        // Before preflight, only types 19, 24 and 28 get the periodic 61092
                        // notification.
                        if (deviceType != 19 && deviceType != 28 && deviceType != 24) {
                            continue;
                        }
                        try {
                            Thread.sleep(900L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!EmvTerminal.inCommand) {
                            if (CardDataUtils.mode == 19) {
                                CardData cardData = new CardData();
                                cardData.timeoutMs = 61092;
                                BluetoothLeController.commandHandler.handleCommand(cardData);
                            } else {
                                CardData cardData = new CardData();
                                cardData.timeoutMs = 61092;
                                BluetoothLeController.commandHandler.handleCommand(cardData);
                            }
                        }
                    }
                }
                ((BluetoothLeController) this.target).worker = null;
                return;
            }
        }
    }
}
