package com.fentazo.auctions.event;

/**
 * Posted when an address was saved.
 */
public final class AddAddressSuccessEvent {
}
