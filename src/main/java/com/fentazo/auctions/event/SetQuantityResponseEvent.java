package com.fentazo.auctions.event;

/**
 * Posted when the quantity of a lot in an either-or group was set.
 */
public final class SetQuantityResponseEvent {

    public final String lotId;

    public SetQuantityResponseEvent(String lotId) {
        this.lotId = lotId;
    }
}
