package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.Arrays;

import codec.Checksum;

/**
 * Records the reader's answers from the headset microphone and decodes them with a PeakTracker:
 * a status frame goes to the AudioController (it ends the pending command), any other frame to
 * the session's MessageParser. Start and stop run under LOCK.
 */
public final class AudioRecorder {
    public static final Object LOCK = new Object();
    public static final int SAMPLE_RATE = 44100;

    public final DefaultKeys session;
    public boolean recording = false;
    /** Frames decoded since the last command was sent (DefaultKeys.sendCommand resets it). */
    public int sequence = 0;
    public PeakTracker tracker;
    public AudioRecord recorder;
    public Thread thread;

    public AudioRecorder(DefaultKeys session) {
        this.session = session;
        applySettings();
    }

    /** The decoder follows the configured bit rate and signal options (loadSettings). */
    public final void applySettings() {
        this.tracker = new PeakTracker(AudioConfig.baudRate, AudioConfig.signalOption,
                AudioConfig.timingOption);
    }

    /** Opens the microphone and starts the reading thread; a failure to open is thrown. */
    public final void start2() {
        synchronized (LOCK) {
            if (recording) {
                return;
            }
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT) * 50;
            recorder = new AudioRecord(AudioConfig.audioSource, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                recorder.startRecording();
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
                throw e;
            }
            tracker.context.init();
            recording = true;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSamples();
                }
            });
            thread.start();
        }
    }

    public final void stop() {
        Thread reader;
        synchronized (LOCK) {
            recording = false;
            reader = thread;
            thread = null;
        }
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join();
            } catch (InterruptedException e) {
            }
        }
        synchronized (LOCK) {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                }
                recorder.release();
                recorder = null;
            }
        }
    }

    public final void readSamples() {
        short[] samples = new short[1024];
        while (recording) {
            AudioRecord source = recorder;
            int count = source == null ? -1 : source.read(samples, 0, samples.length);
            if (count < 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                if (tracker.pushSample(samples[i])) {
                    byte[] frame = tracker.context.frame.toByteArray();
                    tracker.context.init();
                    onFrame(frame);
                }
            }
        }
    }

    /** A frame with a wrong checksum is refused (DefaultKeys.sendByte) and not passed on. */
    public final void onFrame(byte[] frame) {
        sequence++;
        byte[] body = Arrays.copyOf(frame, frame.length - 1);
        if (Checksum.computeChecksum(body) != frame[frame.length - 1]) {
            DefaultKeys.sendByte(frame[0] == DetectorConfig.STATUS_MARK ? frame[1] : frame[0]);
            return;
        }
        if (frame[0] == DetectorConfig.STATUS_MARK) {
            DefaultKeys.commLink.handleStatus(new MacCommand(frame[1], frame[2]));
            return;
        }
        int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        byte[] payload = Arrays.copyOfRange(frame, 4, 4 + length);
        DefaultKeys.transactionHandler.handleMessage(new CommandFrame(frame[0], frame[1], payload));
    }
}
