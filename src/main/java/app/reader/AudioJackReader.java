package app.reader;

import app.audio.CardCommandGateway;

/**
 * The audio-jack reader of the task manager: attached while a reader is plugged in, connected
 * once it answered, and the gateway its commands are played through.
 */
public final class AudioJackReader extends Reader {
    public volatile boolean attached;
    public volatile boolean connected;
    public CardCommandGateway session;

    public AudioJackReader(CardCommandGateway session) {
        this.session = session;
    }

    /**
     * Plays the command through the gateway and waits up to timeoutSeconds for the gateway's
     * signal (the reply, or a shutdown). The callback is the sending task itself, which goes on
     * once this returns, so it is not run again here.
     */
    public final void send(byte[] data, double timeoutSeconds, Object task, Object callback) {
        CardCommandGateway gateway = session;
        if (gateway != null) {
            gateway.play(data);
            synchronized (gateway.signal) {
                try {
                    gateway.signal.wait((long) (timeoutSeconds * 1000.0));
                } catch (InterruptedException e) {
                    // cancelled
                }
            }
        }
    }
}
