package com.fentazo.auctions.svc.node;

/**
 * The current absentee bid on the lot on the block.
 */
public class RTCurrentAbsenteeBid extends RTMessage {
}
