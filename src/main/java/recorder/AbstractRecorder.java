package recorder;

/**
 * A recorder that runs its setup on a thread of its own once started.
 */
public abstract class AbstractRecorder extends Thread {
}
