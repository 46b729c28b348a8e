/*
 * Stand-in for OpenTok's Subscriber (opentok-android-sdk): subscribes to a stream of a session;
 * without OpenTok's media its view stays blank.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {

    public static class Builder {

        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }

    private final Stream stream;
    private final View view;

    Subscriber(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }
}
