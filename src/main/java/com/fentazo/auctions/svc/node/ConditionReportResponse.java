package com.fentazo.auctions.svc.node;

/**
 * Answer to a condition report request.
 */
public class ConditionReportResponse extends GenericServerResponse {

    public String response;
}
