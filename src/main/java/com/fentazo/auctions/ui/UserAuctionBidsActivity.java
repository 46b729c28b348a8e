package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.UserBidsBasePresenter;
import com.fentazo.auctions.util.UserBidsPhonePresenter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * The user's bids in one auction (the auction in CatalogBaseActivity.ARG_AUCTION, or its id in
 * "key_auction_id"): the lots bid on, won and lost on three tabs (UserAuctionBidsPagerAdapter); a
 * lot opens its details through the presenter.
 */
public class UserAuctionBidsActivity extends ToolbarActivity {

    private static final int[] TABS = {R.string.user_bids_all, R.string.user_bids_won, R.string.user_bids_lost};

    private final ActivityResultLauncher<Intent> itemReviewLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserAuctionBidsResultCallback(this, 0));
    private final ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserAuctionBidsResultCallback(this, 1));
    public AuctionSummaryEntry auctionSummary;
    public String auctionId;
    public ViewPager2 viewPager;
    public UserBidsBasePresenter presenter;

    @Override
    public int getContentView() {
        return R.layout.activity_user_auction_bids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auctionSummary = getIntent().getParcelableExtra(CatalogBaseActivity.ARG_AUCTION);
        if (auctionSummary != null) {
            setTitle(auctionSummary.getTitle());
        }
        presenter = new UserBidsPhonePresenter(this, auctionSummary, itemReviewLauncher);
        viewPager = findViewById(R.id.user_auction_bids_pager);
        viewPager.setAdapter(new UserAuctionBidsPagerAdapter(this, getSupportFragmentManager(), getLifecycle()));
        new TabLayoutMediator((TabLayout) findViewById(R.id.user_auction_bids_tabs), viewPager,
                (tab, position) -> tab.setText(TABS[position])).attach();
        if (!AuthController.getInstance().isRegistered()) {
            loginLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true));
        }
    }

    /** The list of the tab shown, once the pager has made it. */
    public BidListFragment getBidListFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
        return fragment instanceof BidListFragment ? (BidListFragment) fragment : null;
    }

    public void openLotDetails(int position, AuctionLotSummaryEntry lot) {
        presenter.onBidListItemClick(position, lot);
    }

    public void openSwipeableLotDetails(int position, AuctionLotSummaryEntry lot, List<AuctionLotSummaryEntry> lots) {
        presenter.onBidListItemClick(position, lot, lots);
    }

    /** Back from a lot, where a bid may have changed: its tab reloads. */
    public static void onLotDetailResult(UserAuctionBidsActivity activity, ActivityResult result) {
        BidListFragment fragment = activity.getBidListFragment();
        if (fragment instanceof com.fentazo.auctions.AuctionLotsFragment) {
            ((com.fentazo.auctions.AuctionLotsFragment) fragment).reload();
        }
    }

    /** Back from signing in: the bids, or nothing to show signed out. */
    public static void onLoginResult(UserAuctionBidsActivity activity, ActivityResult result) {
        if (AuthController.getInstance().isRegistered()) {
            onLotDetailResult(activity, result);
        } else {
            activity.finish();
        }
    }
}
