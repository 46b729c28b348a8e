package com.fentazo.auctions.svc.node;

/**
 * The tenant's settings (GET /v1/tenant/).
 */
public class TenantResponse extends GenericServerResponse {

    private TenantEntry response;

    public TenantEntry getResponse() {
        return response;
    }

    public String getPaymentProcessor() {
        return response != null ? response.getPaymentProcessor() : null;
    }

    /**
     * The timed auctions' websocket, the tenant's event websocket url.
     */
    public String getTimedWebsocketUrl() {
        return response != null ? response.getEventWebsocketUrl() : null;
    }

    /**
     * Where the branding configuration is downloaded from.
     */
    public String getBrandingUrl() {
        return response != null ? response.getBrandConfigUrl() : null;
    }
}
