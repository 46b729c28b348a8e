/*
 * Handles taps and load-more requests for a lot list owned by an AuctionLotsFragment. A tapped lot
 * opens in the fragment's details host and is then reported to its click listener. A load-more
 * request builds a paged URL from the fragment's base lots URL and starts a loader query. Both
 * methods read and write fields on the owner, and the listener keeps no state of its own.
 */
package com.fentazo.auctions;

import adapters.LotAdapterBase;
import listeners.OnItemClickListener;
import listeners.OnLoadMoreListener;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.List;

public final class AuctionBidsPagingListener implements OnItemClickListener<AuctionLotSummaryEntry>, OnLoadMoreListener
{
    public final AuctionLotsFragment owner;

    public AuctionBidsPagingListener(AuctionLotsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int position, AuctionLotSummaryEntry itemModel)
    {
        // Lot details open only while a host is attached, and that host must be a
        // UserAuctionBidsActivity.
        if (owner.lotDetailsHost != null)
        {
            // The swipeable view receives the adapter's full item list so the user can page
            // between lots. The adapter must be a LotAdapterBase.
            if (DefaultBuildRules.getInstance().isFeatureLotDetailsSwipeable())
            {
                List<AuctionLotSummaryEntry> lotEntries = ((LotAdapterBase) owner.lotListHolder.adapter).items;
                ((UserAuctionBidsActivity) owner.lotDetailsHost).openSwipeableLotDetails(position, itemModel, lotEntries);
            }
            else
            {
                ((UserAuctionBidsActivity) owner.lotDetailsHost).openLotDetails(position, itemModel);
            }
        }

        // The click listener is notified whether or not a details host was present.
        if (owner.lotClickListener != null)
        {
            owner.lotClickListener.onLotClick(position, itemModel);
        }
    }

    @Override
    public final void onLoadMore(int page, int totalItemsCount, int recyclerViewSize)
    {
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(owner.lotsUrl);
        // totalItemsCount serves as both the page size and the stride, so page 2 with a count of
        // 20 gives offset 40 and page size 20.
        builder.setOffset(page * totalItemsCount);
        builder.setPageSize(totalItemsCount);

        // The paged URL is stored on the owner even when there is no loader to run it.
        owner.pagedLotsUrl = builder.build();
        if (owner.lotsLoader != null)
        {
            // An earlier in-flight request is cancelled before it is replaced, so only the latest
            // page query stays referenced.
            if (owner.pendingRequest != null)
            {
                owner.pendingRequest.cancel();
            }

            owner.pendingRequest = owner.lotsLoader.queryLots(owner.pagedLotsUrl, true);
        }
    }
}
