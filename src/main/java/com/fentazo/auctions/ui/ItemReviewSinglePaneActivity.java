package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * One lot's details on a single pane (LotItemReviewFragment, from the lot in the intent's
 * LotItemReviewFragment.ARG_AUCTION_LOT); signing in from it comes back through signInLauncher.
 */
public class ItemReviewSinglePaneActivity extends ItemReviewBaseActivity {

    public static final int SIGN_IN_CODE = 1001;

    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> recreate());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_review);
        if (savedInstanceState == null) {
            AuctionLotSummaryEntry lot = getIntent().getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_review_container, LotItemReviewFragment.newInstance(lot))
                    .commit();
        }
    }
}
