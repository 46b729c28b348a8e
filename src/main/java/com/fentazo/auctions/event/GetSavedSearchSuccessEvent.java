package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.SavedSearchResponse;

/**
 * Posted with the customer's saved searches.
 */
public final class GetSavedSearchSuccessEvent {

    public final SavedSearchResponse response;

    public GetSavedSearchSuccessEvent(SavedSearchResponse response) {
        this.response = response;
    }
}
