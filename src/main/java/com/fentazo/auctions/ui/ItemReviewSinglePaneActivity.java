package com.fentazo.auctions.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.ActionReceiver;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.AuctionLotSummaryEntryListDataHolder;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ShareUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.lotlist.LotItemReviewPagerAdapter;

/**
 * One lot's details on a single pane (LotItemReviewFragment, from the lot in the intent's
 * LotItemReviewFragment.ARG_AUCTION_LOT, or loaded from the lot id of the push notification that
 * opened it); opened from a list with the lot's position in it (ARG_LOT_POSITION, the list in
 * AuctionLotSummaryEntryListDataHolder), it pages through the list's lots (LotItemReviewPagerAdapter)
 * from that one. Signing in from it comes back through signInLauncher.
 * Share (once the lot's details are in) shares the lot's link, with its first image if it has one.
 */
public class ItemReviewSinglePaneActivity extends ItemReviewBaseActivity {

    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> recreate());

    /** The id of the lot shown. */
    public String lotId;
    /** The pages of the list's lots; null when the screen shows one lot. */
    public LotItemReviewPagerAdapter pagerAdapter;
    /** Kind 2: an outbid push about this lot refreshes it. */
    private final ActionReceiver pushReceiver = new ActionReceiver(2, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_review);
        AuctionLotSummaryEntry lot = getIntent().getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT);
        PushNotification push = getIntent().getParcelableExtra(PushNotification.ARG_NOTIFICATION);
        lotId = lot != null ? lot.getId() : push != null ? push.getAffectedRowId() : null;
        List lots = AuctionLotSummaryEntryListDataHolder.getData();
        if (lot != null && getIntent().hasExtra(LotItemReviewFragment.ARG_LOT_POSITION) && lots != null) {
            ViewPager pager = new ViewPager(this);
            pager.setId(R.id.item_review_pager);
            pagerAdapter = new LotItemReviewPagerAdapter(getSupportFragmentManager(), this, lots);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(pagerAdapter.initialPosition);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    lotId = ((AuctionLotSummaryEntry) lots.get(position)).getId();
                }
            });
            ((ViewGroup) findViewById(R.id.item_review_container)).addView(pager);
        } else if (savedInstanceState == null && lot != null) {
            showLot(lot);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pagerAdapter == null && getLotItemReviewFragment() == null && lotId != null) {
            EventBus.getDefault().register(this);
            BaseApplication.getAppInstance().getLotController().loadLotDetails2(lotId);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Above FcmDefaultReceiver (-1), so this screen takes the push before it is shown.
        IntentFilter filter = new IntentFilter("com.fentazo.auctions.brentwoodwine.PushNotification");
        filter.setPriority(1);
        registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    public LotItemReviewFragment getLotItemReviewFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.currentFragment;
        }
        // By tag, so it is found while its comments are shown in its place.
        return (LotItemReviewFragment) getSupportFragmentManager().findFragmentByTag(LotItemReviewFragment.KEY_LOT);
    }

    private void showLot(AuctionLotSummaryEntry lot) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.item_review_container, LotItemReviewFragment.newInstance(lot), LotItemReviewFragment.KEY_LOT)
                .commit();
    }

    /** The lot a push opened this screen with has loaded. */
    public void onEventMainThread(LotDetailsResponseEvent event) {
        if (event.lotId.equals(lotId) && getLotItemReviewFragment() == null) {
            EventBus.getDefault().unregister(this);
            showLot(event.lot);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            LotItemReviewFragment fragment = getLotItemReviewFragment();
            if (fragment != null && fragment.getLot() instanceof AuctionLotDetailEntry) {
                AuctionLotDetailEntry lot = (AuctionLotDetailEntry) fragment.getLot();
                String image = lot.getImages().isEmpty() ? null : lot.getImages().get(0).getDetailUrl();
                ShareUtils.launchShare(getResources(), this, ShareUtils.SHARE_TYPE_GENERIC, lot.getAuction(), lot, image);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
