package com.fentazo.auctions.svc.node;

/**
 * One image of a lot in its sizes.
 */
public class LotImageRecord {

    private String thumbnail_url;
    private String detail_url;

    public String getDetailUrl() {
        return detail_url;
    }
}
