/*
 * Server response carrying query info and one page of comment entries.
 */
package com.fentazo.auctions.svc.node;


import java.util.ArrayList;

public class AuctionLotCommentsResponse extends GenericServerResponse {

    public QueryInfo query_info;
    public ArrayList<CommentEntry> result_page;
}
