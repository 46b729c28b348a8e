package com.fentazo.auctions.svc.node;

/**
 * Paging data of a list answer: the total count and the link to the next page (null on the last).
 */
public class QueryInfo {

    private int total_result_count;
    private String next_page_url;

    public String getNextPageURL() {
        return next_page_url;
    }

    public int getTotalResultCount() {
        return total_result_count;
    }
}
