package com.fentazo.auctions.svc.node;

/**
 * The server's keep-alive tick; it carries no data.
 */
public class RTHeartbeat extends RTMessage {
}
