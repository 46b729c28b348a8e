package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.TenantResponse;

/**
 * Posted with the tenant's settings.
 */
public final class TenantResponseEvent {

    public final TenantResponse response;

    public TenantResponseEvent(TenantResponse response) {
        this.response = response;
    }
}
