/*
 * Stand-in for OpenTok's OpentokError (opentok-android-sdk): a session's failure, with its message.
 */
package com.opentok.android;

public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
