package com.fentazo.auctions.event;

/**
 * Posted when an item was consigned.
 */
public final class ConsignItemSuccessEvent {
}
