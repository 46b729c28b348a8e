package com.fentazo.auctions.event;

/**
 * Posted when an auction registration was changed.
 */
public final class UpdateAuctionRegistrationSuccessEvent {
}
