package com.fentazo.auctions.event;

/**
 * Posted when the device clock agrees with the server's, so the clock warning closes.
 */
public final class GetCurrentTimeUtcDismissDialogEvent {
}
