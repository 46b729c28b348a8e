package com.fentazo.auctions.svc.node;

/**
 * The address of a lot's Spincar 360 view.
 */
public class SpincarResponse extends GenericServerResponse {

    public String url;
}
