package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ArtistsResponse;

/**
 * Posted with a page of artists.
 */
public final class GetArtistsResponseEvent {

    public final ArtistsResponse response;

    public GetArtistsResponseEvent(ArtistsResponse response) {
        this.response = response;
    }
}
