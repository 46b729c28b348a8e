package com.fentazo.auctions;

/** The auction information of brands with the premium layout; this brand has the standard one. */
public class ClassicAuctionInfoFragmentPremiumImpl extends ClassicAuctionInfoFragmentImpl {
}
