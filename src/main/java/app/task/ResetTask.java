/*
 * Resets the audio-jack reader through its session. Device mode 1 first clears the session state's
 * active value and swaps in a new audio player. After that, modes 8 and 14 send a fixed byte frame
 * with 1.5, while every other mode sets the T_2400Hz tone, configures the gateway and sends a null
 * payload with 2.0.
 */
package app.task;

import android.media.AudioTrack;

import androidx.appcompat.app.x0_2;

import com.google.common.graph.t0_2;

import app.audio.CardCommandGateway;
import app.audio.CommandQueue;
import app.audio.MiddlewareSessionState;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.reader.AudioJackReader;
import app.audio.AudioLock;
import app.reader.Reader;

/**
 * Priority 1. It releases only the session. Making its worker rebuilds the audio player when the
 * terminal mode is 1 and sends the reset; no worker is left to run after that.
 */
public final class ResetTask extends BaseTask {
    public final boolean skipWait;
    public final x0_2 context;

    public ResetTask(TaskManager taskManager, Reader reader, boolean skipWait, x0_2 context) {
        super(taskManager, reader);
        this.skipWait = skipWait;
        this.context = context;
    }

    @Override
    public final void release() {
        if (this.session != null) {
            this.session.close();
        }
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final Runnable createWorker() {
        System.currentTimeMillis();
        this.context.getClass();
        if (EmvTerminal.deviceMode == 1) {
            this.context.W(3);
            CardCommandGateway gateway2 = this.session;
            MiddlewareSessionState s = gateway2.sessionState;
            // Under the state's monitor, a set active value is posted to the main handler inside a
            // runnable and then cleared.
            synchronized (s) {
                if (s.active != null) {
                    MiddlewareSessionState.mainHandler.post(new com.google.android.gms.stats.a_2(6, s));
                    s.active = null;
                }
            }
            t0_2 player = gateway2.player;
            player.getClass();
            try {
                Object track = player.e;
                if ((AudioTrack) track != null) {
                    ((AudioTrack) track).stop();
                    ((AudioTrack) player.e).release();
                    player.e = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // player.e is still set here only when stop or release threw inside the try, so this
            // gives the track one more release before it is dropped.
            AudioTrack track = (AudioTrack) player.e;
            if (track != null) {
                track.release();
                player.e = null;
            }
            gateway2.config.getClass();
            int mode = EmvTerminal.deviceMode;
            gateway2.player = new t0_2(mode, null);
        }
        this.context.getClass();
        if (EmvTerminal.deviceMode != 8) {
            this.context.getClass();
            if (EmvTerminal.deviceMode != 14) {
                // Unless skipWait is set, this waits until no other thread holds the AudioLock
                // class monitor.
                if (!this.skipWait) {
                    synchronized (AudioLock.class) {
                    }
                }

                this.output.setTone(CommandQueue.T_2400Hz);
                CardCommandGateway gateway3 = this.session;
                gateway3.config.getClass();
                int mode = EmvTerminal.deviceMode;
                // Modes 8 and 14 were diverted above, so here modes 4 and 5 pick configure(2) and
                // the others, such as mode 1 after its player rebuild, pick configure(0).
                if (mode != 5 && mode != 4 && mode != 8 && mode != 14) {
                    gateway3.configure(0);
                } else {
                    gateway3.configure(2);
                }
                ((AudioJackReader) this.reader).send(null, 2.0, this, this);
                return null;
            }
        }

        // Only modes 8 and 14 reach this fixed frame, which is sent with 1.5 where the tone path
        // passes 2.0.
        byte[] data = CardDataUtils.hexToBytes("55555555555555555555555555555555555555555669564F7465636832000501000092EF");
        ((AudioJackReader) this.reader).send(data, 1.5, this, this);
        return null;
    }
}
