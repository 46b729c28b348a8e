package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ConditionReportResponse;

/**
 * Posted when a condition report was requested.
 */
public final class ConditionReportSuccessEvent {

    public final ConditionReportResponse response;

    public ConditionReportSuccessEvent(ConditionReportResponse response) {
        this.response = response;
    }
}
