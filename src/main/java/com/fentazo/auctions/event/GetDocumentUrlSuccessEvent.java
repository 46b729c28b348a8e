package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.DocumentUrlResponse;

/**
 * Posted with the address of a document.
 */
public final class GetDocumentUrlSuccessEvent {

    public final DocumentUrlResponse response;

    public GetDocumentUrlSuccessEvent(DocumentUrlResponse response) {
        this.response = response;
    }
}
