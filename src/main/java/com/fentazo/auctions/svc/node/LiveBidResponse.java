package com.fentazo.auctions.svc.node;

/**
 * The live room server's answer to a bid sent from the app.
 */
public class LiveBidResponse {

    private String row_id;
    private String status;

    @Override
    public String toString() {
        return "LiveBidResponse{row_id='" + row_id + "', status='" + status + "'}";
    }
}
