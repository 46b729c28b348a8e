/*
 * Stand-in for OpenTok's Stream (opentok-android-sdk): a stream of a session as the OpenTok service
 * replacement lists it (see Session); its video and audio flags follow the service's answers.
 */
package com.opentok.android;

public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera, StreamVideoTypeScreen
    }

    private final Session session;
    private final String streamId;
    private final String name;
    boolean hasVideo;
    boolean hasAudio;

    Stream(Session session, String streamId, String name, boolean hasVideo, boolean hasAudio) {
        this.session = session;
        this.streamId = streamId;
        this.name = name;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    public Session getSession() {
        return session;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }
}
