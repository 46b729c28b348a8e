package com.fentazo.auctions.event;

/**
 * Posted when the server reports that timed-auction updates do not go through Ably.
 */
public final class AblyStatusDisabledEvent {
}
