package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a get categories error.
 */

public final class GetCategoriesErrorEvent extends ThrowableEvent {

    /**
     * @param throwable the error of the categories request
     */
    public GetCategoriesErrorEvent(Throwable throwable) {
        // No message field; the cause holds all the detail.
        super(throwable);
    }
}
