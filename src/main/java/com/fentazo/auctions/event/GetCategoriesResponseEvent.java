package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CategoriesResponse;

/**
 * Posted with a page of categories.
 */
public final class GetCategoriesResponseEvent {

    public final CategoriesResponse response;

    public GetCategoriesResponseEvent(CategoriesResponse response) {
        this.response = response;
    }
}
