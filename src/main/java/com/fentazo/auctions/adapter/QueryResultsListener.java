package com.fentazo.auctions.adapter;

/** A screen that shows the results of a server query (auctions, lots). */
public interface QueryResultsListener {
}
