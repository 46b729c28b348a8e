package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.GetCurrentTimeUtcEntry;

/**
 * Posted with the server's current time.
 */
public final class GetCurrentTimeUtcSuccessEvent {

    public final GetCurrentTimeUtcEntry result;

    public GetCurrentTimeUtcSuccessEvent(GetCurrentTimeUtcEntry result) {
        this.result = result;
    }
}
