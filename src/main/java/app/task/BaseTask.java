/*
 * Base for reader tasks, binding each one to the reader's audio session and to that session's
 * state. run fixes the order of work: clear the output tone, get the subclass worker, release the
 * session, post a manager-built runnable to the main looper, then run the worker, if any, on the
 * calling thread. Subclasses supply only a priority and the worker.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.audio.CardCommandGateway;
import app.audio.MiddlewareSessionState;
import app.reader.AudioJackReader;
import app.audio.AudioLock;
import app.reader.Reader;

public abstract class BaseTask implements Runnable {
    public CardCommandGateway session;
    public final Object lock = new Object();
    public final Reader reader;
    public final MiddlewareSessionState output;
    public final TaskManager manager;

    public BaseTask(TaskManager taskManager, Reader reader) {
        this.session = null;
        this.reader = reader;
        // A non-null reader must be an AudioJackReader or this cast throws; a null reader leaves
        // both session and output null.
        if (reader != null) {
            this.session = ((AudioJackReader) reader).session;
        }
        if (this.session == null) {
            this.output = null;
        } else {
            this.output = this.session.sessionState;
        }
        this.manager = taskManager;
        org.bouncycastle.jcajce.provider.symmetric.a_2.h(getPriority()).concat("Task");
    }

    public void release() {
        if (this.session != null) {
            this.session.close();
        }
        synchronized (AudioLock.class) {
        }
    }

    @Override
    public final void run() {
        synchronized (AudioLock.class) {
        }
        if (this.output != null) {
            synchronized (this.output) {
            }
            this.output.setTone(null);
        }
        // The worker is made before release closes the session, so createWorker can still use the
        // session, as ResetTask's does.
        Runnable worker = createWorker();
        release();
        TaskManager taskManager = this.manager;
        taskManager.getClass();
        new Handler(Looper.getMainLooper()).post(new com.google.android.gms.stats.a_2(7, taskManager));
        synchronized (AudioLock.class) {
        }
        if (worker != null) {
            worker.run();
        }
    }

    public abstract int getPriority();

    public abstract Runnable createWorker();
}
