package com.fentazo.auctions.svc.node;

/**
 * A change of a lot's status, forwarded as it is.
 */
public class RTLotStatusUpdate extends RTMessage {
}
