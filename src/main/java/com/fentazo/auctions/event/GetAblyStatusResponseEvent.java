package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AblyStatusResponse;

/**
 * Posted with the Ably status of timed-auction updates.
 */
public final class GetAblyStatusResponseEvent {

    public final AblyStatusResponse response;

    public GetAblyStatusResponseEvent(AblyStatusResponse response) {
        this.response = response;
    }
}
