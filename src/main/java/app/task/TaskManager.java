/*
 * Gates and starts reader tasks. checkPreconditions tests a list of condition codes in order and
 * returns the first one that fails, or 1 when all pass. write and sendBytes run that check, strip
 * leading 0x55 bytes into a copy that goes only to CardDataUtils.bytesToHex, and hand the
 * unstripped array to a WriteTask. shutdown wakes a running task, waits for its worker thread to
 * end and resets the current task, thread and state to their idle values.
 */
package app.task;

import androidx.appcompat.app.x0_2;
import androidx.camera.core.impl.utils.h_2;

import app.emv.ApduResponse;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCallback;

import app.reader.AudioJackReader;
import app.audio.AudioLock;
import app.reader.Reader;

public final class TaskManager {
    public boolean enabled = true;
    public final ReaderCallback activityResult;
    public Reader reader;
    /**
     * Read and cleared by shutdown; while it is non-null, the busy check in checkPreconditions
     * fails.
     */
    public volatile BaseTask currentTask;
    public volatile Thread workerThread;
    public final x0_2 activity;
    /**
     * Set to 1 by the constructor and again by shutdown.
     */
    public volatile int state;

    public TaskManager(ReaderCallback callback, x0_2 activity) {
        this.activityResult = callback;
        this.reader = null;
        this.currentTask = null;
        this.workerThread = null;
        this.activity = activity;
        this.state = 1;
        this.enabled = true;
    }

    /**
     * Each code is looked up in errorCodes at index h_2.c(arg) to pick a test. The first failing
     * test returns that arg, a lookup of 1 throws IllegalArgumentException, and a return of 1
     * means every code passed.
     */
    public final int checkPreconditions(int ...args) {
        for (int arg : args) {
            int[] map = TaskManager.errorCodes;
            if (map == null) {
                org.bouncycastle.jcajce.provider.symmetric.a_2._values$1();
                // The table is built on first use as 1 to 8, so index i selects case i+1.
                map = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
                TaskManager.errorCodes = map;
            }
            switch (map[h_2.c(arg)]) {
                case 2:
                    if (this.reader == null || !((AudioJackReader) this.reader).attached) {
                        AudioLock.log("SDK::TaskManager", "Task not started: Reader not attached");
                        return arg;
                    }
                    break;

                case 5:
                    if (!((AudioJackReader) this.reader).connected) {
                        AudioLock.log("SDK::TaskManager", "Task not started: SDK connection state is disconnected");
                        return arg;
                    }
                    break;

                case 6:
                    this.activity.getClass();
                    if (EmvTerminal.deviceMode == 6) {
                        AudioLock.log("SDK::TaskManager", "Task not started: SDK connection state is disconnected");
                        return arg;
                    }
                    break;

                case 3:
                    if (this.currentTask != null) {
                        AudioLock.log("SDK::TaskManager", "Task not started: SDK busy");
                        return arg;
                    }
                    break;

                // Returns arg whenever reader is non-null; a null reader makes getClass throw
                // NullPointerException instead.
                case 4:
                    this.reader.getClass();
                    AudioLock.log("SDK::TaskManager", "Task not started: SDK config not loaded");
                    return arg;

                case 1:
                    throw new java.lang.IllegalArgumentException();

                default:
                    break;
            }
        }
        return 1;
    }

    /**
     * Returns the failing precondition code and creates no task when a check fails.
     */
    public final int write(byte[] data2) {
        int preconditionResult = checkPreconditions(2, 3, 4);
        if (preconditionResult != 1) {
            return preconditionResult;
        }
        byte[] originalData = data2;
        if (data2 != null) {
            // skip leading 0x55 bytes
            int skipped = 0;
            byte skipMarker = 85;
            // Example: {0x55, 0x55, 0x01} gives skipped 2 and the copy {0x01}; an all-0x55 array
            // copies nothing, so data2 stays the original array.
            while (skipped < data2.length && data2[skipped] == skipMarker) {
                skipped += 1;
                skipMarker = 85;
            }

            if (data2.length - skipped > 0) {
                data2 = new byte[data2.length - skipped];
                System.arraycopy(originalData, skipped, data2, 0, data2.length);
            }
        }
        if (originalData != null && data2 != null) {
            CardDataUtils.bytesToHex(data2);
        }

        synchronized (AudioLock.class) {
        }
        // The task receives the original, unstripped array.
        WriteTask task = new WriteTask(this, this.reader, originalData);
        if (task.output != null) {
            synchronized (task.output) {
            }
            task.output.setTone(null);
        }

        task.dispatch(1);
        throw null;
    }

    /**
     * Runs the same checks and 0x55 stripping as write. A non-null response selects dispatch(0),
     * whose send adds 2.0 to the default timeout, while a null response selects dispatch(1).
     */
    public final int sendBytes(byte[] bytes, ApduResponse response) {
        int preconditionResult = checkPreconditions(2, 3, 4);
        if (preconditionResult != 1) {
            return preconditionResult;
        }

        byte[] adjustedBytes = bytes;
        if (bytes != null) {
            int skipCount = 0;
            byte skipMarker = 85;
            while (skipCount < bytes.length && bytes[skipCount] == skipMarker) {
                skipCount += 1;
                skipMarker = 85;
            }

            if (bytes.length - skipCount > 0) {
                bytes = new byte[bytes.length - skipCount];
                System.arraycopy(adjustedBytes, skipCount, bytes, 0, bytes.length);
            }
        }
        if (adjustedBytes != null && bytes != null) {
            CardDataUtils.bytesToHex(bytes);
        }

        synchronized (AudioLock.class) {
        }
        WriteTask task = new WriteTask(this, this.reader, adjustedBytes);
        if (task.output != null) {
            synchronized (task.output) {
            }
            task.output.setTone(null);
        }

        if (response != null) {
            task.dispatch(0);
        } else {
            task.dispatch(1);
        }

        throw null;
    }

    public final void shutdown() {
        synchronized (AudioLock.class) {
        }
        // With no current task, the only effect is clearing EmvTerminal.inCommand.
        if (this.currentTask == null) {
            EmvTerminal.inCommand = false;
            return;
        }

        synchronized (AudioLock.class) {
        }
        // currentTask is read again because it is volatile and may have been cleared since the
        // first check. Threads waiting on the session signal and on the task lock are woken so
        // they can resume.
        if (this.currentTask != null) {
            BaseTask task = this.currentTask;
            task.getClass();
            if (task.session != null && task.session.signal != null) {
                synchronized (task.session.signal) {
                    task.session.signal.notifyAll();
                }
            }

            synchronized (task.lock) {
                task.lock.notify();
            }
        }

        synchronized (AudioLock.class) {
        }
        if (this.workerThread != null) {
            // join is retried after each InterruptedException until the thread is dead or the
            // field is cleared, so an interrupt cannot end the wait early.
            while (this.workerThread != null && this.workerThread.isAlive()) {
                try {
                    this.workerThread.join();
                } catch (InterruptedException ignored) {
                }
            }
        }

        synchronized (AudioLock.class) {
        }
        // Restores the values set at construction, so the busy check can pass again.
        this.currentTask = null;
        this.state = 1;
        this.workerThread = null;
    }

    public static int[] stateValues;
    public static int[] errorCodes;
}
