package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lotlist.LotListAdapter;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lots.LotClickListener;
import query.QueryHandle;
import services.TimedAuctionService;

/**
 * BidListFragment's standard form: the lots of an auction the customer bid on ("mode" 0), won (1)
 * or lost (2), a page at a time (AuctionBidsPagingListener pages through lotsUrl with lotsLoader);
 * a tapped lot opens on the lot screen through the lotDetailsHost, My bids (UserAuctionBidsActivity);
 * onLotSelected puts a changed lot in its row. When its scrolling settles the lots on screen are
 * taken again.
 */
public class AuctionLotsFragment extends BidListFragment {

    private static final int PAGE_SIZE = 20;

    /** The list and its adapter. */
    public static final class LotListHolder {
        public RecyclerView list;
        public LotListAdapter adapter;
    }

    public RecyclerView lotList;
    public final LotListHolder lotListHolder = new LotListHolder();
    public String lotsUrl;
    public String pagedLotsUrl;
    public LotController lotsLoader;
    public QueryHandle pendingRequest;
    public Activity lotDetailsHost;
    public LotClickListener lotClickListener;
    public AuctionBidsPagingListener pagingListener;
    /** The last page asked for, and whether the server may have more. */
    public int page;
    public boolean hasMore = true;
    /** The timed-auction updates while bound (ServiceConnectionImpl kind 0). */
    public TimedAuctionService timedAuctionService;
    public boolean isBound;

    static void onScrollSettled(AuctionLotsFragment fragment) {
        fragment.getVisibleLotIds();
    }

    /** The ids of the lots the list shows now. */
    public List<String> getVisibleLotIds() {
        List<String> ids = new ArrayList<>();
        if (lotList != null && lotList.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lotList.getLayoutManager();
            List<?> lots = lotListHolder.adapter.items;
            int last = Math.min(layoutManager.findLastVisibleItemPosition(), lots.size() - 1);
            for (int i = Math.max(layoutManager.findFirstVisibleItemPosition(), 0); i <= last; i++) {
                ids.add(((AuctionLotSummaryEntry) lots.get(i)).getId());
            }
        }
        return ids;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Auction Lots";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lot_query, container, false);
        Bundle args = requireArguments();
        AuctionSummaryEntry auction = args.getParcelable("auction");
        String auctionId = auction != null ? auction.getId() : args.getString("key_auction_id");
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getAuctionLotsUrl(auctionId));
        int mode = args.getInt("mode");
        if (mode == 1) {
            builder.setWonOnly();
        } else if (mode == 2) {
            builder.setLostOnly();
        } else {
            builder.setAllLots();
        }
        lotsUrl = builder.build();
        lotsLoader = BaseApplication.getAppInstance().getLotController();
        if (getActivity() instanceof UserAuctionBidsActivity) {
            lotDetailsHost = getActivity();
        }
        pagingListener = new AuctionBidsPagingListener(this);
        LotListAdapter adapter = new LotListAdapter();
        adapter.context = inflater.getContext();
        adapter.auctionSummary = auction;
        adapter.fragmentManager = getChildFragmentManager();
        adapter.itemClickListener = pagingListener;
        lotList = view.findViewById(R.id.lot_query_list);
        lotList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        lotList.setAdapter(adapter);
        lotList.addOnScrollListener(new RecyclerScrollListener(0, this));
        lotList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreIfNeeded();
            }
        });
        lotListHolder.list = lotList;
        lotListHolder.adapter = adapter;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (lotListHolder.adapter.items.isEmpty() && pendingRequest == null) {
            reload();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        super.onStop();
    }

    /** The list again from its first page. */
    public void reload() {
        lotListHolder.adapter.items.clear();
        lotListHolder.adapter.notifyDataSetChanged();
        page = 0;
        hasMore = true;
        pagingListener.onLoadMore(0, PAGE_SIZE, 0);
    }

    /** Asks for the next page when the list is scrolled to its end and the server may have more. */
    public void loadMoreIfNeeded() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) lotList.getLayoutManager();
        int count = lotListHolder.adapter.items.size();
        if (pendingRequest == null && hasMore && count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            page++;
            pagingListener.onLoadMore(page, PAGE_SIZE, count);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(LotQueryResponseEvent event) {
        if (!event.query.equals(pagedLotsUrl)) {
            return;
        }
        pendingRequest = null;
        hasMore = event.lots.size() >= PAGE_SIZE;
        lotListHolder.adapter.items.addAll(event.lots);
        if (lotListHolder.adapter.items.isEmpty()) {
            lotListHolder.adapter.updateEmptyState(lotList, 0, null, lotsUrl, v -> reload(), new ClientEmptyResultsException(), null);
        } else {
            lotListHolder.adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LotQueryErrorEvent event) {
        if (event.message == null || !event.message.equals(pagedLotsUrl)) {
            return;
        }
        pendingRequest = null;
        if (lotListHolder.adapter.items.isEmpty()) {
            lotListHolder.adapter.updateEmptyState(lotList, 0, null, lotsUrl, v -> reload(),
                    event.getError() instanceof Exception ? (Exception) event.getError() : new Exception(event.getError()), null);
        }
    }

    @Override
    public void onLotSelected(int position, AuctionLotSummaryEntry summaryEntry) {
        lotListHolder.adapter.replaceItem(position, summaryEntry);
    }
}
