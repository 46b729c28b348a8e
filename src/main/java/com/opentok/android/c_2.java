/*
 * Carries a target, an argument and a kind so that a callback can run later on another thread.
 * run() casts both objects to the types the selected branch needs. Kind 0 sends a camera state to
 * Camera2VideoCapturer, 1 sends an error to Publisher, and 2 and 3 send audio or video stats
 * arrays to PublisherKit. Kind 4 sends video stats to SubscriberKit, and any other value sends
 * audio stats to SubscriberKit.
 */
package com.opentok.android;

public final class c_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * Nothing is type checked here; a target or argument that does not fit the kind fails with
     * ClassCastException only when run() executes.
     */
    public c_2(int kind, Object target, Object argument) {
        this.c = kind;
        this.d = target;
        this.e = argument;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Object argument = this.e;
        Object target = this.d;
        switch (kind) {
            case 0:
                Camera2VideoCapturer.c((Camera2VideoCapturer) target, (Camera2VideoCapturer.CameraState) argument);
                return;
            case 1:
                Publisher.D((Publisher) target, (OpentokError) argument);
                return;
            case 2:
                PublisherKit.r((PublisherKit) target, (PublisherKit.PublisherAudioStats[]) argument);
                return;
            case 3:
                PublisherKit.A((PublisherKit) target, (PublisherKit.PublisherVideoStats[]) argument);
                return;
            case 4:
                SubscriberKit.m((SubscriberKit) target, (SubscriberKit.SubscriberVideoStats) argument);
                return;
            default:
                SubscriberKit.d((SubscriberKit) target, (SubscriberKit.SubscriberAudioStats) argument);
                return;
        }
    }
}
