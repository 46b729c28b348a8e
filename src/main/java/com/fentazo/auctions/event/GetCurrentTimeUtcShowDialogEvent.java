package com.fentazo.auctions.event;

/**
 * Posted when the device clock is off from the server's, so the clock warning shows.
 */
public final class GetCurrentTimeUtcShowDialogEvent {
}
