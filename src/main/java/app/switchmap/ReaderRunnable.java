/*
 * Runs one of several background jobs, chosen by the type given to the constructor, on the
 * delegate cast to that job's class. Type 0 sets the music stream volume once. Types 1 to 4 poll
 * an input stream and pass whatever bytes are available to the delegate's listener until its
 * cancelled flag is set. Any other type decodes recorded audio into frames for a DeviceSession and
 * pauses or resumes that session's response timeout around each frame. The delegate's class must
 * match the type, or the cast throws ClassCastException as soon as run starts.
 */
package app.switchmap;

import android.media.AudioManager;

import java.io.IOException;
import app.audio.AudioConfig;

public final class ReaderRunnable implements Runnable {
    /**
     * Selects the branch in run: values 0 to 4 pick fixed jobs, and every other value falls to the
     * audio decoding branch.
     */
    public final int type;
    public final Object delegate;

    public ReaderRunnable(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        int len;
        byte[] buf;
        switch (type) {
            case 0: {
                // If the stream's maximum is 15 and volumeOffset is 3, the volume is set to 12.
                VolumeAdjustTask volumeTask = (VolumeAdjustTask) delegate;
                // The volume is set to the maximum minus volumeOffset, and FLAG_SHOW_UI shows the
                // system volume UI.
                volumeTask.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volumeTask.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeOffset,
                        AudioManager.FLAG_SHOW_UI);
                break;
            }
            case 1: {
                SerialStreamReader serialReader = (SerialStreamReader) delegate;

                // cancelled is read once per pass, so the loop stops only after the current sleep
                // or read has returned.
                while (!serialReader.cancelled) {
                    try {
                        len = serialReader.input.available();
                        if (len <= 0) {
                            try {
                                // Sleeping 10 ms when nothing is available keeps the loop from
                                // spinning; an interrupt is only printed and polling continues, so
                                // interrupting the thread does not stop any of these readers.
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        buf = new byte[len];
                        serialReader.input.read(buf);
                        serialReader.listener.handleIncoming(buf);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException ends this reader for good: the loop breaks even though
                        // cancelled is still false.
                        break;
                    }
                }
                break;
            }
            case 2: {
                PipeStreamReader pipeReader = (PipeStreamReader) delegate;

                while (!pipeReader.cancelled) {
                    // Unlike type 1, an IOException here is dropped and polling goes on, so only
                    // the cancelled flag ends this loop; type 3 behaves the same way.
                    try {
                        len = pipeReader.input.available();
                        if (len <= 0) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        buf = new byte[len];
                        pipeReader.input.read(buf);
                        pipeReader.listener.handleIncoming(buf);
                    } catch (IOException ignored) {
                    }
                }
                break;
            }
            case 3: {
                StreamReader pollingReader = (StreamReader) delegate;

                while (!pollingReader.cancelled) {
                    try {
                        len = pollingReader.input.available();
                        if (len <= 0) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        buf = new byte[len];
                        pollingReader.input.read(buf);
                        pollingReader.listener.handleIncoming(buf);
                    } catch (IOException ignored) {
                    }
                }

                return;
            }
            case 4: {
                PipeReader quietReader = (PipeReader) delegate;

                while (!quietReader.cancelled) {
                    // Catches every Exception, not only IOException, and ignores interrupts
                    // without printing, so only cancelled stops this reader.
                    try {
                        len = quietReader.input.available();
                        if (len <= 0) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException ignored) {
                            }
                            continue;
                        }

                        buf = new byte[len];
                        quietReader.input.read(buf);
                        quietReader.listener.handleIncoming(buf);
                    } catch (Exception ignored) {
                    }
                }

                return;
            }
            default: {
                // Each read asks for 4096 bytes, which is 2048 16-bit samples.
                byte[] samples = new byte[4096];
                // Bytes discarded at the start of the recording before decoding begins.
                int skipBytes = 26460;

                while (true) {
                    AudioRecorder recorderTask = (AudioRecorder) delegate;
                    // running is checked before every read, so once it is cleared the loop ends
                    // after the current read returns.
                    if (!recorderTask.running) {
                        return;
                    }

                    len = recorderTask.recorder.read(samples, 0, samples.length);
                    // The whole of each read is dropped while skipBytes is positive, so with full
                    // 4096-byte reads seven reads are discarded: six leave 1884, and the seventh
                    // takes the count to -2212.
                    if (skipBytes > 0) {
                        skipBytes -= len;
                    } else {
                        if (len > 0) {
                            // Bytes pair up low byte first into signed 16-bit samples, so 0x34
                            // followed by 0x12 gives 0x1234; an odd final byte is left out because
                            // offset stops before len-1.
                            for (int offset = 0; offset < len - 1; offset += 2) {
                                short sample = (short) ((samples[offset] & 255) |
                                        ((samples[offset + 1] & 255) << 8));
                                boolean frameComplete = recorderTask.decoder.processSample(sample);
                                DeviceSession connection = recorderTask.callback;
                                byte[] frame;
                                if (frameComplete) {
                                    // A timeout paused while this frame arrived is restarted as a
                                    // new ResponseTimeoutThread with the stored data and timeout,
                                    // before the frame is delivered.
                                    if (connection.pendingTimeout != null) {
                                        connection.timeoutThread = new ResponseTimeoutThread(connection,
                                                connection.pendingTimeout.data,
                                                connection.pendingTimeout.timeout);
                                        connection.timeoutThread.start();
                                        connection.pendingTimeout = null;
                                    }

                                    SignalMonitor signal = recorderTask.decoder.monitor;
                                    // The copy gives handleIncoming an array of exactly
                                    // signal.length bytes, separate from the monitor's buffer;
                                    // both flags are cleared before the frame is handed on.
                                    frame = new byte[signal.length];
                                    System.arraycopy(signal.buffer, 0, frame, 0, signal.length);
                                    signal.ready = false;
                                    signal.receiving = false;
                                    connection.handleIncoming(frame);
                                }

                                // Pause the response timeout while a new frame is being received.
                                if (recorderTask.decoder.monitor.receiving && connection.timeoutThread != null) {
                                    // The running thread is not resumed later: its data and
                                    // timeout are saved into a new, unstarted
                                    // ResponseTimeoutThread, and the old thread is flagged
                                    // cancelled and dropped.
                                    connection.pendingTimeout =
                                            new ResponseTimeoutThread(connection, connection.timeoutThread.data,
                                                    connection.timeoutThread.timeout);
                                    connection.timeoutThread.cancelled = true;
                                    connection.timeoutThread = null;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}
