package com.fentazo.auctions.svc.node;

/**
 * Body of detaching the device from the customer on sign-out.
 */
public class DeviceDetachEntry {

    private final String installation_id;

    public DeviceDetachEntry(String installationId) {
        this.installation_id = installationId;
    }
}
