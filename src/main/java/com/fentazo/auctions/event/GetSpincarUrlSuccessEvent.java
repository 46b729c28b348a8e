package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.SpincarResponse;

/**
 * The address of a lot's Spincar 360° view, as GetSpincarUrlJob got it.
 */
public final class GetSpincarUrlSuccessEvent {

    public final SpincarResponse response;

    public GetSpincarUrlSuccessEvent(SpincarResponse response) {
        this.response = response;
    }
}
