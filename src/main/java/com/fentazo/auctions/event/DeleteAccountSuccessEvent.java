package com.fentazo.auctions.event;

/**
 * Posted when the customer's account was deleted.
 */
public final class DeleteAccountSuccessEvent {
}
