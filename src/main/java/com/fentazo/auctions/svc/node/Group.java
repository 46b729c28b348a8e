package com.fentazo.auctions.svc.node;

/**
 * An either-or group a bid can go into, as the group picker lists it.
 */
public interface Group {

    String getName();
}
