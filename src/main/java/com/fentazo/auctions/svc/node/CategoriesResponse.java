package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * A page of categories.
 */
public class CategoriesResponse extends GenericServerResponse {

    public QueryInfo query_info;
    public ArrayList<CategorySummaryEntry> result_page;
}
