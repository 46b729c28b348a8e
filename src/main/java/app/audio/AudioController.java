package app.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

import app.security.SecretKeys;

public final class AudioController {
    /**
     * Fixed byte tables used elsewhere in the package.
     */
    public static final byte[] headerBytes = {-60, 75, -122, 110};
    public static final byte[] tagBytes = {100, 100, 105, 110, 103, 0};
    public DeviceCommand pendingCommand;
    public int retryCount;
    public ResponseTimeoutThread activeSender;
    public PlaybackWorker workerThread;
    public boolean boostVolume;
    public final Object queueLock = new Object();
    public final Object queueMonitor = new Object();
    public final ArrayList commandQueue = new ArrayList();
    public boolean suppressQueue = false;
    public final DefaultKeys owner;
    public final Context context;
    public AudioTrack audioTrack;
    /** Set by a command thread that waits on DefaultKeys.lock for the reader's reply. */
    public boolean awaitingResponse;
    /** The carrier thread between startTone and stopTone. */
    public Thread toneThread;
    public volatile boolean tonePlaying;

    public AudioController(DefaultKeys owner, Context context) {
        this.owner = owner;
        this.context = context;
        if (AudioConfig.trackEnabled) {
            if (this.audioTrack != null) {
                try {
                    this.audioTrack.stop();
                    this.audioTrack.flush();
                    this.audioTrack.release();
                } catch (Exception e) {
                }
            }
            int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            try {
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minBufferSize, AudioTrack.MODE_STREAM);
                this.audioTrack.setStereoVolume(1.0f, 1.0f);
                this.audioTrack.play();
            } catch (Exception e) {
            }
        }
    }

    public final void handleStatus(MacCommand macCommand) {
        if (this.pendingCommand != null) {
            // A status matches the pending command by code, and -122 also answers -121; a match
            // ends the pending command and its timer.
            if (macCommand.typeCode == this.pendingCommand.typeCode || (macCommand.typeCode == -122 && this.pendingCommand.typeCode == -121)) {
                DeviceCommand answered = this.pendingCommand;
                this.pendingCommand = null;
                if (this.activeSender != null) {
                    this.activeSender.finished = true;
                    this.activeSender = null;
                }
                // The reader took a piece of a data transfer (104): the next piece goes out.
                if (answered.typeCode == 104) {
                    owner.sendNextPiece();
                }
                return;
            }
        }
        // Status -15 ends the pending command even when the code does not match.
        if (macCommand.flags == -15) {
            this.pendingCommand = null;
            if (this.activeSender != null) {
                this.activeSender.finished = true;
                this.activeSender = null;
            }
        }
    }

    public final boolean enqueue(CodecHeader codecHeader) {
        // Only one DeviceCommand may be outstanding; a second is refused with false until the
        // first is answered or cleared.
        if (this.pendingCommand != null && (codecHeader instanceof DeviceCommand)) {
            return false;
        }
        if (codecHeader instanceof DeviceCommand) {
            this.suppressQueue = false;
        }
        this.retryCount = 0;
        // The notify wakes the playback worker waiting on queueMonitor.
        this.commandQueue.add(codecHeader);
        synchronized (this.queueMonitor) {
            this.queueMonitor.notify();
        }
        return true;
    }

    public final void sendCommand(DeviceCommand deviceCommand) {
        if (this.activeSender != null) {
            this.activeSender.finished = true;
            this.activeSender = null;
        }
        // Every code but 80 has its data length forced to 1 in the copy given to the timer; the
        // original is unchanged.
        DeviceCommand copy = new DeviceCommand(deviceCommand.typeCode, deviceCommand.flags, deviceCommand.payload);
        if (deviceCommand.typeCode != 80) {
            copy.flags = 1;
        }
        this.activeSender = new ResponseTimeoutThread(this, copy);
        this.activeSender.start();
    }

    public final void clearPending() {
        this.pendingCommand = null;
        if (this.activeSender != null) {
            this.activeSender.finished = true;
            this.activeSender = null;
        }
    }

    public final void resetAudioTrack() {
        if (this.audioTrack != null) {
            try {
                this.audioTrack.stop();
                this.audioTrack.release();
                this.audioTrack = null;
            } catch (Exception e) {
            }
        }
        if (AudioConfig.trackEnabled) {
            int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minBufferSize, AudioTrack.MODE_STREAM);
            this.audioTrack.setStereoVolume(1.0f, 1.0f);
            this.audioTrack.play();
        }
    }

    /**
     * Starts the worker before recreating the track so queued commands resume; a pending command
     * gets a new response timer.
     */
    public final void restart() {
        stopWorker();
        this.workerThread = new PlaybackWorker(0, this);
        this.workerThread.start();
        if (AudioConfig.trackEnabled) {
            if (this.audioTrack != null) {
                try {
                    this.audioTrack.stop();
                    this.audioTrack.release();
                } catch (Exception e) {
                }
            }
            int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minBufferSize, AudioTrack.MODE_STREAM);
            this.audioTrack.setStereoVolume(1.0f, 1.0f);
            this.audioTrack.play();
        }
        if (this.pendingCommand != null) {
            sendCommand(this.pendingCommand);
        }
    }

    public final void stopWorker() {
        if (this.workerThread != null) {
            PlaybackWorker worker = this.workerThread;
            // The notify wakes the worker if it is waiting so it sees stopped and exits.
            worker.stopped = true;
            synchronized (this.queueMonitor) {
                this.queueMonitor.notify();
            }
            this.workerThread = null;
        }
        this.pendingCommand = null;
        if (this.activeSender != null) {
            this.activeSender.finished = true;
            this.activeSender = null;
        }
    }

    /** Output settings changed (loadSettings): the track is made again for the next frame. */
    public final void applySettings() {
        resetAudioTrack();
    }

    /** Drops the queued frames and the pending command with its timer. */
    public final void cancelPending() {
        this.commandQueue.clear();
        clearPending();
    }

    /** Queues a command again for a resend, keeping the retry count (the retry timer). */
    public final void requeue(DeviceCommand command) {
        this.commandQueue.add(command);
        synchronized (this.queueMonitor) {
            this.queueMonitor.notify();
        }
    }

    /** Plays the carrier (zero bits) until stopTone; it wakes the reader before a burst. */
    public final void startTone() {
        stopTone();
        final AudioTrack track = this.audioTrack;
        if (track == null) {
            return;
        }
        final byte[] carrier = SecretKeys.resample(new byte[8], AudioConfig.sampleRate, 0, 0,
                AudioConfig.gain);
        this.tonePlaying = true;
        this.toneThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (tonePlaying) {
                    track.write(carrier, 0, carrier.length);
                }
            }
        });
        this.toneThread.start();
    }

    public final void stopTone() {
        this.tonePlaying = false;
        Thread thread = this.toneThread;
        this.toneThread = null;
        if (thread != null) {
            try {
                thread.join(500L);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Plays eight zero bytes between the lead-in and lead-out of the current settings. */
    public final void playBurst() {
        byte[] samples = ByteUtil.encodeAudio(new byte[8]);
        synchronized (this.queueLock) {
            if (this.audioTrack != null) {
                this.audioTrack.write(samples, 0, samples.length);
            }
        }
    }
}
