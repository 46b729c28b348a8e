package com.fentazo.auctions.event;

/**
 * Posted when the customer's acceptance of the non-disclosure agreement was saved.
 */
public final class ConfirmNdaSuccessEvent {
}
