package com.fentazo.auctions;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * BidListFragment's standard form: an auction's lots in lotList. When its scrolling settles the
 * lots on screen are taken again, and a selected lot opens on the lot screen.
 */
public class AuctionLotsFragment extends BidListFragment {

    public RecyclerView lotList;
    public final List<AuctionLotSummaryEntry> lots = new ArrayList<>();

    static void onScrollSettled(AuctionLotsFragment fragment) {
        fragment.getVisibleLotIds();
    }

    /** The ids of the lots the list shows now. */
    public List<String> getVisibleLotIds() {
        List<String> ids = new ArrayList<>();
        if (lotList != null && lotList.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lotList.getLayoutManager();
            int last = Math.min(layoutManager.findLastVisibleItemPosition(), lots.size() - 1);
            for (int i = Math.max(layoutManager.findFirstVisibleItemPosition(), 0); i <= last; i++) {
                ids.add(lots.get(i).getId());
            }
        }
        return ids;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Auction Lots";
    }

    @Override
    public void onLotSelected(int position, AuctionLotSummaryEntry summaryEntry) {
        startActivity(new Intent(getActivity(), ItemReviewSinglePaneActivity.class)
                .putExtra(LotItemReviewFragment.ARG_AUCTION_LOT, summaryEntry));
    }
}
