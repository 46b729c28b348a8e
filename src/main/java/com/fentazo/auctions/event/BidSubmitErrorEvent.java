package com.fentazo.auctions.event;

import events.ThrowableEvent;

public final class BidSubmitErrorEvent extends ThrowableEvent {
    public final String message;

    /**
     * Bid submit error.
     *
     * @param message   error message
     * @param throwable error of the bid request
     */
    public BidSubmitErrorEvent(String message, Throwable throwable) {
        // The message comes first here, unlike most events in this package.
        super(throwable);
        this.message = message;
    }
}
