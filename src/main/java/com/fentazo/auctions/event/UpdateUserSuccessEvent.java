package com.fentazo.auctions.event;

/**
 * Posted when the customer's details were saved.
 */
public final class UpdateUserSuccessEvent {
}
