package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an artist watch error.
 */

public final class WatchArtistFailedEvent extends ThrowableEvent {

    /**
     * Artist watch flag
     */
    public final boolean watch;

    /**
     * Artist Error Message
     */
    public final String message;

    /**
     * Event to notify an artist watch error.
     *
     * @param throwable           The throwable Object which triggers the error
     * @param failedWatchArtistId Watch flag of the failed request
     * @param errorString         Error message of the watch artist call.
     */
    public WatchArtistFailedEvent(Throwable throwable, boolean failedWatchArtistId, String errorString) {
        // The watch flag is a boolean, despite the parameter's name; it records the watch state of
        // the request that failed.
        super(throwable);
        this.message = errorString;
        this.watch = failedWatchArtistId;
    }
}
