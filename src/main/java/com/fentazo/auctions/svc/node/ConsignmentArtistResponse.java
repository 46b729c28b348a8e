package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * Artists a consignment can name.
 */
public class ConsignmentArtistResponse extends GenericServerResponse {

    public ArrayList<String> response;
}
