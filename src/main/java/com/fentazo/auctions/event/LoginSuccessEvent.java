package com.fentazo.auctions.event;

/**
 * Posted when the customer signed in.
 */
public final class LoginSuccessEvent {
}
