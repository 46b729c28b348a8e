package com.fentazo.auctions.svc.node;

/**
 * The address of a document to show.
 */
public class DocumentUrlResponse extends GenericServerResponse {

    public String url;
}
