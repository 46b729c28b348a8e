package com.fentazo.auctions.fcm;

import com.fentazo.auctions.svc.node.GenericServerResponse;

/**
 * Server reply to detaching the device from the customer, with no fields beyond the generic
 * response.
 */
public final class DetachDeviceResponse extends GenericServerResponse {
}
