package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The bidder registration screen for an auction (the auction in AuctionSummaryEntryDataHolder).
 * First version: it shows the screen's title; its registration steps come with the bidding work.
 */
public class BidderRegistrationActivity extends ToolbarActivity {

    /** Set when a call to the auction house started from this screen. */
    public boolean phoneCallStarted;

    @Override
    public int getContentView() {
        return R.layout.activity_bidder_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bidder_registration_title);
    }
}
