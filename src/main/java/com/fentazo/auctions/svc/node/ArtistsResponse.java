package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * A page of artists.
 */
public class ArtistsResponse extends GenericServerResponse {

    public QueryInfo query_info;
    public ArrayList<ArtistSummaryEntry> result_page;
}
