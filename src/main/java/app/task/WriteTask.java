/*
 * Sends its stored payload through the audio-jack reader at priority 3. createWorker returns null,
 * so BaseTask.run has no worker to run.
 */
package app.task;

import app.emv.CardDataUtils;
import app.reader.AudioJackReader;
import app.reader.Reader;

public final class WriteTask extends BaseTask {
    public final byte[] payload;

    public WriteTask(TaskManager taskManager, Reader reader, byte[] payload) {
        super(taskManager, reader);
        this.payload = payload;
    }

    @Override
    public final Runnable createWorker() {
        return null;
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    /**
     * An argument of 1 sends with CardDataUtils.defaultTimeout; any other value sends with that
     * plus 2.0, as sendBytes requests when it is given a response.
     */
    public final void dispatch(int callbackIdPlusOne) {
        if (callbackIdPlusOne == 1) {
            ((AudioJackReader) reader).send(payload, CardDataUtils.defaultTimeout, this, this);
            throw null;
        }
        ((AudioJackReader) reader).send(payload, CardDataUtils.defaultTimeout + 2.0, this, this);
        throw null;
    }
}
