/*
 * Records 16-bit mono PCM at 44100 Hz through AudioRecord and leaves the reading to a separate
 * thread. start() builds and starts the recorder under the class-wide LOCK, then launches a thread
 * running ReaderRunnable. k() clears running, joins that thread, then stops and releases the
 * recorder under the same LOCK. The running flag is what i() reports, and decoder holds a
 * BeatDetector built from AudioConfig settings.
 */
package app.switchmap;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import app.audio.AudioConfig;

public final class AudioRecorder extends com.microsoft.identity.common.internal.cache.d_2 {
    /**
     * Static, so start() and k() on every instance serialize on this one lock.
     */
    public static final Object LOCK = new Object();

    public final DeviceSession callback;
    public BeatDetector decoder;

    public static final int BUFFER_SIZE;

    public boolean running = false;

    public AudioRecord recorder;
    public Thread thread;

    static {
        // Fifty times the platform minimum for this recording format; the same size is given to
        // every AudioRecord and returned by h().
        BUFFER_SIZE = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 50;
    }

    public AudioRecorder(DeviceSession deviceSession) {
        callback = deviceSession;
        new ByteArrayOutputStream();

        decoder = new BeatDetector(
                AudioConfig.detectorThreshold,
                AudioConfig.detectorWindowSize,
                AudioConfig.detectorSensitivity
        );
    }

    // Stops the reader thread and releases the recorder.
    @Override
    public final void k() {
        synchronized (LOCK) {
            running = false;

            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                }
            }

            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                }

                recorder.release();
                recorder = null;

                try {
                    // Keeps LOCK held 500 ms after the release, so a start() blocked on the lock
                    // cannot build a new recorder before then.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void start() {
        if (running) {
            return;
        }

        synchronized (LOCK) {
            running = true;

            try {
                if (recorder != null) {
                    recorder.stop();
                }
            } catch (Exception e) {
            }

            recorder = new AudioRecord(
                    AudioConfig.audioSource,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE
            );

            // An uninitialized recorder is waited on for 200 ms, then up to 1000 ms more, without
            // being recreated; if it is still not ready, startRecording throws into the catch
            // below.
            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                recorder.startRecording();
            } catch (RuntimeException e) {
                // The recorder is released and running reset before rethrowing, so a later start()
                // is not skipped by the early return on running.
                recorder.release();
                recorder = null;
                running = false;
                throw e;
            }
        }

        thread = new Thread(new ReaderRunnable(5, this));
        thread.start();
    }

    /** Size of the recording buffer in bytes. */
    @Override
    public final int h() {
        return BUFFER_SIZE;
    }

    /** Still recording. */
    @Override
    public final boolean i() {
        return running;
    }
}
