package com.fentazo.auctions.ui;

import com.fentazo.auctions.util.BaseActivity;

/**
 * The user's bids in one auction; FINISH_ALARM_CODE is the request code of the alarm that
 * closes it when the auction ends.
 */
public class UserAuctionBidsActivity extends BaseActivity {

    public static final int FINISH_ALARM_CODE = 1002;
}
