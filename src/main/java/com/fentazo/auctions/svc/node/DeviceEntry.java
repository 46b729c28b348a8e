package com.fentazo.auctions.svc.node;

/**
 * A device registered for push messages: its Firebase token and the app installation's id.
 */
public class DeviceEntry {

    private final String token;
    private final String installation_id;
    private final String platform = "android";

    public DeviceEntry(String token, String installationId) {
        this.token = token;
        this.installation_id = installationId;
    }
}
