/*
 * Takes frame bytes through writeData and owns an AudioTrack that onClose stops and releases.
 */
package app.switchmap;

import android.media.AudioTrack;

import transport.CardFrameDecoder;

public final class AudioPlayer extends CardFrameDecoder {

    public static final Object lock = new Object();

    public final BBDeviceController owner;
    public final DeviceSession request;
    public AudioTrack audioTrack;
    public boolean playing = false;

    public AudioPlayer(BBDeviceController owner, DeviceSession request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void writeData(byte[] frame) {
        // Each frame gets its own new thread, so writeData returns at once and frames are not
        // serialized here.
        new Thread(new com.bbpos.bbdevice.k(6, this, frame)).start();
    }

    @Override
    public final void onClose() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                // The field is cleared only when stop and release both succeed; any exception is
                // ignored and leaves it set.
                audioTrack = null;
            } catch (Exception e) {
            }
        }
    }
}
