package com.fentazo.auctions.event;

/**
 * Posted when an artist was followed or unfollowed.
 */
public final class WatchArtistSuccessEvent {

    public final boolean watching;

    public final String watchUrl;

    public WatchArtistSuccessEvent(boolean watching, String watchUrl) {
        this.watching = watching;
        this.watchUrl = watchUrl;
    }
}
