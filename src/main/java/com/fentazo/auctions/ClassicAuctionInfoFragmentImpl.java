package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.job.auction.GetAuctionJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;

/**
 * One auction's information: shown at once from the summary it was opened with
 * (ARG_AUCTION_SUMMARY), then from its details, with the lot count, as GetAuctionJob loads them.
 */
public class ClassicAuctionInfoFragmentImpl extends ClassicAuctionInfoFragment {

    private AuctionSummaryEntry auction;
    private View view;

    @Override
    public String getAnalyticsScreenName() {
        return "Auction Info";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auction_info, container, false);
        auction = requireArguments().getParcelable(ARG_AUCTION_SUMMARY);
        show();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void refresh() {
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetAuctionJob(auction.getId()));
    }

    private void show() {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        ((TextView) view.findViewById(R.id.auction_info_title)).setText(auction.getTitle());
        ((TextView) view.findViewById(R.id.auction_info_dates)).setText(getString(R.string.browse_auction_dates,
                format.format(auction.getStartTime()), format.format(auction.getEffectiveEndTime())));
        ((TextView) view.findViewById(R.id.auction_info_location)).setText(auction.getLocationName());
        ((TextView) view.findViewById(R.id.auction_info_description)).setText(auction.getTruncatedDescription());
    }

    public void onEventMainThread(AuctionResponseEvent event) {
        if (auction.getId().equals(event.auction.getId())) {
            auction = event.auction;
            show();
            ((TextView) view.findViewById(R.id.auction_info_lot_count)).setText(
                    getResources().getQuantityString(R.plurals.browse_lot_count, auction.getLotCount(), auction.getLotCount()));
        }
    }

    public void onEventMainThread(AuctionRequestErrorEvent event) {
        if (auction.getId().equals(event.message)) {
            ((TextView) view.findViewById(R.id.auction_info_lot_count)).setText(R.string.browse_auction_error);
        }
    }
}
