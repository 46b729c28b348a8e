/*
 * Timer thread for one sent command. It sleeps, then, unless marked finished, it either re-queues
 * the same command on the AudioController queue and wakes the queue worker, or gives up. On giving
 * up it reports through the owning session and clears pending state.
 */
package app.audio;

/**
 * Waits for a device response; when none arrives in time the command is
 * queued again or the failure is reported.
 */
public final class ResponseTimeoutThread extends Thread {
    /**
     * Checked only once, after the sleep; if it is true by then, the thread does nothing.
     */
    public boolean finished;
    public final AudioController queue;
    public final DeviceCommand command;

    public ResponseTimeoutThread(AudioController mgr, DeviceCommand cmd) {
        this.finished = false;
        this.queue = mgr;
        this.command = cmd;
    }

    @Override
    public final void run() {
        Object config = AudioConfig.config;
        boolean large = command.payload != null && command.payload.length > 200;
        // Payloads over 200 bytes wait 1500 ms and others wait 1000 ms; an interrupt only ends the
        // wait early.
        long waitMs = large ? 1500L : 1000L;
        try {
            Thread.sleep(waitMs);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        if (finished) return;

        // In suppressQueue mode a single retry is allowed. With retryCount 0 the command is
        // re-queued; from 1 upward the waiter on DefaultKeys.lock is woken and pending state is
        // cleared.
        if (queue.suppressQueue) {
            if (queue.retryCount >= 1) {
                Object monitor = DefaultKeys.lock;
                synchronized (monitor) {
                    monitor.notify();
                }
                queue.clearPending();
            } else {
                // Each retry flips boostVolume, so successive attempts alternate it.
                queue.boostVolume = !queue.boostVolume;
                ++queue.retryCount;
                queue.commandQueue.add(command);
                synchronized (queue.queueMonitor) {
                    queue.queueMonitor.notify();
                }
            }
            return;
        }

        config = AudioConfig.config;
        // In normal mode counts 0 to 3 re-queue the command, so a count starting at 0 gives four
        // retries before the fifth timeout gives up.
        if (queue.retryCount >= 4) {
            DefaultKeys owner = queue.owner;
            if (DefaultKeys.aborted) {
                owner.reportError(ErrorCode.CRC_ERROR, "");
            } else {
                byte code = queue.pendingCommand.typeCode;
                // Type 0x7e reports failure through a CallbackTask posted to the handler. Type
                // 0x50 first wakes the waiter on DefaultKeys.lock and then reports TIMEOUT, and
                // every other type reports TIMEOUT directly.
                if ((code & 0xff) == 0x7e) {
                    CallbackTask task = new CallbackTask(owner, false, 2);
                    DefaultKeys.handler.post(task);
                } else {
                    if ((code & 0xff) == 0x50) {
                        Object monitor = DefaultKeys.lock;
                        synchronized (monitor) {
                            monitor.notify();
                        }
                    }
                    queue.owner.reportError(ErrorCode.TIMEOUT, "");
                }
            }
            queue.clearPending();
        } else {
            queue.boostVolume = !queue.boostVolume;
            ++queue.retryCount;
            queue.commandQueue.add(command);
            synchronized (queue.queueMonitor) {
                queue.queueMonitor.notify();
            }
        }
    }
}
