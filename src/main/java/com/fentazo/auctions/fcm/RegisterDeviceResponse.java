package com.fentazo.auctions.fcm;

import com.fentazo.auctions.svc.node.GenericServerResponse;

/**
 * Server reply to a device registration request, with no fields beyond the generic response.
 */
public final class RegisterDeviceResponse extends GenericServerResponse {
}
