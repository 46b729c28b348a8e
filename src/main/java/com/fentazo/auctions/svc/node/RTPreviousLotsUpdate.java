package com.fentazo.auctions.svc.node;

/**
 * An update of lots already sold, forwarded as it is.
 */
public class RTPreviousLotsUpdate extends RTMessage {
}
