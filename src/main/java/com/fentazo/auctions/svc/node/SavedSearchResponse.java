package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * The customer's saved searches.
 */
public class SavedSearchResponse extends GenericServerResponse {

    public ArrayList<SavedSearchEntry> response;
}
