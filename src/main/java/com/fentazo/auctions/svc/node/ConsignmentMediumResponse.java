package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * Media a consignment can name.
 */
public class ConsignmentMediumResponse extends GenericServerResponse {

    public ArrayList<String> response;
}
