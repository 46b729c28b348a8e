/*
 * Defers one static Camera2VideoCapturer call to whichever thread runs it. The constructor's kind
 * selects d, e or b for 0, 1 and 2, and every other value, negatives included, falls through to a.
 */
package com.opentok.android;

public final class b_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    /**
     * The capturer that each branch receives as its only argument.
     */
    public final Camera2VideoCapturer d;

    public b_2(Camera2VideoCapturer camera2VideoCapturer, int kind) {
        this.c = kind;
        this.d = camera2VideoCapturer;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Camera2VideoCapturer camera2VideoCapturer = this.d;
        switch (kind) {
            case 0:
                Camera2VideoCapturer.d(camera2VideoCapturer);
                return;
            case 1:
                Camera2VideoCapturer.e(camera2VideoCapturer);
                return;
            case 2:
                Camera2VideoCapturer.b(camera2VideoCapturer);
                return;
            default:
                Camera2VideoCapturer.a(camera2VideoCapturer);
                return;
        }
    }
}
