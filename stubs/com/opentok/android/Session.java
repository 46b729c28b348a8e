/*
 * Stand-in for OpenTok's Session (opentok-android-sdk): OpenTok's service and the SDK's native media
 * code can't run here. The session asks the OpenTok service replacement (its address is the setting
 * "opentok.api.url"; the auctions server replacement serves it) for the session's streams every half
 * second with the client's token, and reports them to the listeners on the main thread: connected,
 * streams received and dropped, a stream's video or audio turned on or off, errors. No media flows.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType type);
    }

    public static class Builder {

        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    private static final long POLL_MILLIS = 500;

    private final String apiKey;
    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private final List<Subscriber> subscribers = new ArrayList<>();
    private SessionListener sessionListener;
    private StreamPropertiesListener streamPropertiesListener;
    private volatile Thread poller;
    private boolean connected;

    Session(Context context, String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        streamPropertiesListener = listener;
    }

    public void connect(String token) {
        String api = System.getProperty("opentok.api.url");
        Thread thread = new Thread(() -> poll(api, token), "opentok-session");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    public void disconnect() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
            main.post(() -> {
                subscribers.clear();
                streams.clear();
                if (connected && sessionListener != null) {
                    sessionListener.onDisconnected(this);
                }
                connected = false;
            });
        }
    }

    /** Subscribes to a stream of the session (no media comes through the stand-in). */
    public void subscribe(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    private void poll(String api, String token) {
        while (poller == Thread.currentThread()) {
            try {
                List<Stream> now = streams(api, token);
                main.post(() -> update(now));
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            } catch (IOException | RuntimeException e) {
                if (poller == Thread.currentThread()) {
                    poller = null;
                    OpentokError error = new OpentokError(e.getMessage());
                    main.post(() -> {
                        if (sessionListener != null) {
                            sessionListener.onError(this, error);
                        }
                    });
                }
                return;
            }
        }
    }

    private List<Stream> streams(String api, String token) throws IOException {
        URL url = new URL(api + "/session/" + URLEncoder.encode(sessionId, "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        try {
            http.setRequestProperty("X-OPENTOK-API-KEY", apiKey);
            http.setRequestProperty("X-OPENTOK-TOKEN", token);
            if (http.getResponseCode() != 200) {
                throw new IOException("The session refused the client: HTTP " + http.getResponseCode());
            }
            List<Stream> list = new ArrayList<>();
            try (Reader reader = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                for (JsonElement next : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("streams")) {
                    JsonObject stream = next.getAsJsonObject();
                    list.add(new Stream(this, stream.get("stream_id").getAsString(), stream.get("name").getAsString(),
                            stream.get("has_video").getAsBoolean(), stream.get("has_audio").getAsBoolean()));
                }
            }
            return list;
        } finally {
            http.disconnect();
        }
    }

    /** On the main thread: what changed since the last answer goes to the listeners. */
    private void update(List<Stream> now) {
        if (poller == null) {
            return;
        }
        if (!connected) {
            connected = true;
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
        }
        Map<String, Stream> current = new LinkedHashMap<>();
        for (Stream stream : now) {
            current.put(stream.getStreamId(), stream);
            Stream known = streams.get(stream.getStreamId());
            if (known == null) {
                streams.put(stream.getStreamId(), stream);
                if (sessionListener != null) {
                    sessionListener.onStreamReceived(this, stream);
                }
                continue;
            }
            if (known.hasVideo() != stream.hasVideo()) {
                known.hasVideo = stream.hasVideo();
                if (streamPropertiesListener != null) {
                    streamPropertiesListener.onStreamHasVideoChanged(this, known, known.hasVideo());
                }
            }
            if (known.hasAudio() != stream.hasAudio()) {
                known.hasAudio = stream.hasAudio();
                if (streamPropertiesListener != null) {
                    streamPropertiesListener.onStreamHasAudioChanged(this, known, known.hasAudio());
                }
            }
        }
        for (Iterator<Stream> it = streams.values().iterator(); it.hasNext(); ) {
            Stream gone = it.next();
            if (!current.containsKey(gone.getStreamId())) {
                it.remove();
                subscribers.removeIf(subscriber -> subscriber.getStream() == gone);
                if (sessionListener != null) {
                    sessionListener.onStreamDropped(this, gone);
                }
            }
        }
    }
}
