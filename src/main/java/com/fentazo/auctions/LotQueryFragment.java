package com.fentazo.auctions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lotlist.LotListAdapter;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RTRegisterAuctionLotsMap;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.util.AuctionLotSummaryEntryListDataHolder;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import query.QueryHandle;
import services.TimedAuctionService;

/**
 * A list of lots from a lot query URL (ARG_URL, as AuctionsApiUrlParamBuilder builds it), a page
 * at a time through LotController.queryLots: scrolling near the end loads the server's next page.
 * A new URL (search, filter, sort) starts the list again. With view type 13 and an auction
 * (ARG_AUCTION) the list's header shows the auction's information. A tap on a lot opens its
 * details; a tap on its watch star unwatches or watches it.
 */
public class LotQueryFragment extends BaseFragment {

    public static final String ARG_URL = "LotQueryFragment.url";
    public static final String ARG_VIEW_TYPE = "LotQueryFragment.viewType";
    public static final String ARG_AUCTION = "LotQueryFragment.auction";

    /** Rows from the end of the list at which the next page is asked for. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    public String queryUrl;
    public String requestedUrl;
    public String nextPageUrl;
    public QueryHandle pendingQuery;
    public LotListAdapter adapter;
    public RecyclerView list;
    public LinearLayoutManager layoutManager;
    public EmptyResultsInfo emptyResultsInfo;
    public boolean searching;
    /** The timed-auction updates while bound (ServiceConnectionImpl kind 1). */
    public TimedAuctionService timedAuctionService;
    public boolean isBound;
    private ServiceConnectionImpl updatesConnection;

    public static LotQueryFragment createInstance(String url, int viewType) {
        return createInstance(url, viewType, null);
    }

    public static LotQueryFragment createInstance(String url, int viewType, AuctionSummaryEntry auction) {
        LotQueryFragment fragment = new LotQueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putParcelable(ARG_AUCTION, auction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Lots";
    }

    public void setEmptyResultsInfo(EmptyResultsInfo info) {
        this.emptyResultsInfo = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lot_query, container, false);
        if (queryUrl == null) {
            queryUrl = requireArguments().getString(ARG_URL);
        }
        adapter = new LotListAdapter();
        adapter.context = inflater.getContext();
        adapter.auctionStatus = requireArguments().getInt(ARG_VIEW_TYPE);
        adapter.auctionSummary = requireArguments().getParcelable(ARG_AUCTION);
        adapter.fragmentManager = getChildFragmentManager();
        adapter.itemClickListener = (position, lot) -> handleLotClick(this, position, lot);
        adapter.lotClickListener = LotQueryFragment::handleWatchClick;
        list = view.findViewById(R.id.lot_query_list);
        layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreIfNeeded();
                getVisibleLotIds();
            }
        });
        updatesConnection = new ServiceConnectionImpl(this, 1);
        requireContext().bindService(new Intent(requireContext(), TimedAuctionService.class), updatesConnection, Context.BIND_AUTO_CREATE);
        // Listens while its view lives, so a lot watched on the lot screen covering it shows on return.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        requireContext().unbindService(updatesConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** The lots the list shows now, by auction; the bound updates service listens to them. */
    public List<RTRegisterAuctionLotsMap> getVisibleLotIds() {
        Map<String, List<String>> lotIds = new LinkedHashMap<>();
        // adapter positions count the header row before the items
        for (int i = Math.max(layoutManager.findFirstVisibleItemPosition() - 1, 0);
                i < Math.min(layoutManager.findLastVisibleItemPosition(), adapter.items.size()); i++) {
            AuctionLotSummaryEntry lot = (AuctionLotSummaryEntry) adapter.items.get(i);
            if (lot.getAuction() != null) {
                lotIds.computeIfAbsent(lot.getAuction().getId(), id -> new ArrayList<>()).add(lot.getId());
            }
        }
        List<RTRegisterAuctionLotsMap> visible = new ArrayList<>();
        for (Map.Entry<String, List<String>> auction : lotIds.entrySet()) {
            visible.add(new RTRegisterAuctionLotsMap(auction.getKey(), auction.getValue()));
        }
        if (timedAuctionService != null) {
            timedAuctionService.listen(visible);
        }
        return visible;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter.items.isEmpty() && pendingQuery == null) {
            load(queryUrl);
        }
    }

    @Override
    public void onStop() {
        if (pendingQuery != null) {
            pendingQuery.cancel();
            pendingQuery = null;
        }
        super.onStop();
    }

    /** Shows the lots of another query (searching: a search text or filter is set) from its first page. */
    public void setQueryUrl(String url, boolean searching) {
        if (pendingQuery != null) {
            pendingQuery.cancel();
            pendingQuery = null;
        }
        this.queryUrl = url;
        this.searching = searching;
        this.nextPageUrl = null;
        adapter.items.clear();
        adapter.loadError = null;
        adapter.notifyDataSetChanged();
        load(url);
    }

    private void load(String url) {
        requestedUrl = url;
        pendingQuery = BaseApplication.getAppInstance().getLotController().queryLots(url, com.fentazo.auctions.util.AuthController.getInstance().isRegistered());
    }

    /** Asks for the next page when the list is scrolled near its end and one is left. */
    public void loadMoreIfNeeded() {
        if (pendingQuery == null && nextPageUrl != null
                && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_MORE_THRESHOLD) {
            load(nextPageUrl);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(LotQueryResponseEvent event) {
        if (pendingQuery == null || !event.query.equals(requestedUrl)) {
            return;
        }
        pendingQuery = null;
        adapter.items.addAll(event.lots);
        nextPageUrl = event.queryInfo == null ? null : event.queryInfo.getNextPageURL();
        if (adapter.items.isEmpty()) {
            adapter.updateEmptyState(list, searching ? 2 : 0, emptyResultsInfo, null, v -> setQueryUrl(queryUrl, searching),
                    new ClientEmptyResultsException(), null);
        } else {
            adapter.notifyDataSetChanged();
            list.post(this::loadMoreIfNeeded);
            list.post(this::getVisibleLotIds);
        }
    }

    public void onEventMainThread(LotQueryErrorEvent event) {
        if (!requestedUrl.equals(event.message)) {
            return;
        }
        pendingQuery = null;
        if (adapter.items.isEmpty()) {
            adapter.updateEmptyState(list, 0, emptyResultsInfo, null, v -> setQueryUrl(queryUrl, searching),
                    event.getError() instanceof Exception ? (Exception) event.getError() : new Exception(event.getError()), null);
        }
    }

    /** Opens the lot's details, which can page through the lots of this list. */
    public static void handleLotClick(LotQueryFragment fragment, int position, AuctionLotSummaryEntry lot) {
        Intent intent = new Intent(fragment.requireContext(), ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_AUCTION_LOT, lot);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_POSITION, position);
        AuctionLotSummaryEntryListDataHolder.setData(fragment.adapter.items);
        fragment.startActivity(intent);
    }

    /**
     * A row's action button (LotQueryCallbackAdapter). No list of the first commit shows one and no
     * caller shows what it does, so it does nothing.
     */
    public static void handleLotAction(LotQueryFragment fragment, int position, int lotId, int auctionId) {
    }

    /** The star of a lot's row: unwatches a watched lot, else watches it. */
    public static void handleWatchClick(int position, AuctionLotSummaryEntry lot) {
        if (lot.isWatched()) {
            BaseApplication.getAppInstance().getLotController().unwatchItem(position, lot);
        } else {
            BaseApplication.getAppInstance().getLotController().watchItem(position, lot);
        }
    }

    /** A lot of the list watched or unwatched (from its row or its screen) shows its star or loses it. */
    public void onEventMainThread(WatchItemSuccessEvent event) {
        int position = positionOf(event.lotSummary.getId());
        if (position >= 0) {
            ((AuctionLotSummaryEntry) adapter.items.get(position)).setWatched(event.watch);
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the lot again when its row is on screen (e.g. after an outbid push about it). */
    public void reloadItemIfVisible(String lotId) {
        int position = positionOf(lotId);
        if (position >= 0 && position >= layoutManager.findFirstVisibleItemPosition()
                && position <= layoutManager.findLastVisibleItemPosition()) {
            BaseApplication.getAppInstance().getLotController().loadLotDetails2(lotId);
        }
    }

    private int positionOf(String lotId) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((AuctionLotSummaryEntry) adapter.items.get(i)).getId().equals(lotId)) {
                return i;
            }
        }
        return -1;
    }

    public void onEventMainThread(LotDetailsResponseEvent event) {
        int position = positionOf(event.lotId);
        if (position >= 0) {
            updateItem(position, event.lot);
        }
    }

    /** Puts the lot in place of the one at the position (e.g. after its details changed). */
    public void updateItem(int position, AuctionLotSummaryEntry lot) {
        adapter.replaceItem(position, lot);
    }
}
