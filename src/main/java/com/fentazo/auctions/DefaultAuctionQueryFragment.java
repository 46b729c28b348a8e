package com.fentazo.auctions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.EndlessScrollListener;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The standard auction list: upcoming, past or calendar auctions (ARG_MODE), a page at a time
 * from GetAuctionsJob; scrolling to the end loads the next page (QueryLoadMoreListener).
 */
public class DefaultAuctionQueryFragment extends AuctionQueryFragment {

    public static final int MODE_UPCOMING = 0;
    public static final int MODE_PAST = 1;
    public static final int MODE_CALENDAR = 2;

    public String nextPage;
    public EndlessScrollListener pagingController;

    private final ArrayList<AuctionSummaryEntry> items = new ArrayList<>();
    private final ArrayList<String> requested = new ArrayList<>();
    private ArrayAdapter<AuctionSummaryEntry> adapter;
    private TextView emptyView;

    @Override
    public String getAnalyticsScreenName() {
        return "Auctions";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_query, container, false);
        ListView list = view.findViewById(R.id.auction_query_list);
        emptyView = view.findViewById(R.id.auction_query_empty);
        emptyView.setOnClickListener(this);
        adapter = new ArrayAdapter<AuctionSummaryEntry>(inflater.getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                AuctionSummaryEntry auction = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(auction.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(auction.getStartTime()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        list.setOnItemClickListener(this);
        pagingController = new EndlessScrollListener(new QueryLoadMoreListener(this));
        list.setOnScrollListener(pagingController);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (items.isEmpty() && requested.isEmpty()) {
            fetchItems();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private String firstPageUrl() {
        switch (getArguments() == null ? MODE_UPCOMING : getArguments().getInt(ARG_MODE)) {
            case MODE_PAST:
                return AuctionsApiURLs.getPastAuctionsURL();
            case MODE_CALENDAR:
                return AuctionsApiURLs.getCalendarURL();
            default:
                return AuctionsApiURLs.getUpcomingAuctionsURL();
        }
    }

    @Override
    public void fetchItems() {
        loadPage(firstPageUrl());
    }

    /** Asks for one page; its answer (or error) comes back keyed by the same url. */
    public void loadPage(String url) {
        pagingController.setLoading(true);
        requested.add(url);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetAuctionsJob(url));
    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    @Override
    public void refresh() {
        items.clear();
        requested.clear();
        nextPage = null;
        adapter.notifyDataSetChanged();
        fetchItems();
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        if (!requested.remove(event.requestKey)) {
            return;
        }
        items.addAll(event.auctions);
        nextPage = event.queryInfo == null ? null : event.queryInfo.getNextPageURL();
        emptyView.setText(R.string.browse_no_auctions);
        adapter.notifyDataSetChanged();
        pagingController.setLoading(false);
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        if (!requested.remove(event.message)) {
            return;
        }
        emptyView.setText(R.string.browse_auctions_error);
        pagingController.setLoading(false);
    }

    /** Opens the auction's catalogue: its information and its lots. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(requireContext(), AuctionLotsActivity.class)
                .putExtra(CatalogBaseActivity.ARG_AUCTION, items.get(position)));
    }

    /** A tap on the error text loads the list again. */
    @Override
    public void onClick(View v) {
        if (items.isEmpty() && requested.isEmpty()) {
            refresh();
        }
    }
}
