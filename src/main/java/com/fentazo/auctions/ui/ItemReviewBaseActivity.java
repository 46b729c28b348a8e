package com.fentazo.auctions.ui;

import com.fentazo.auctions.util.BaseActivity;

/**
 * Base of the screens that show one item's details; the intent's ARG_ITEM_TYPE says what the item
 * is (ARG_ITEM_TYPE_LOT: an auction lot).
 */
public abstract class ItemReviewBaseActivity extends BaseActivity {

    public static final String ARG_ITEM_TYPE = "ItemReviewBaseActivity.itemType";
    public static final int ARG_ITEM_TYPE_LOT = 1;
}
