/*
 * Receives lot clicks and lot actions and forwards each one, with its position and ids, to
 * LotQueryFragment's static handlers, together with the fragment the adapter was built for.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

import lots.LotActionListener;
import lots.LotClickListener;

public final class LotQueryCallbackAdapter implements LotClickListener, LotActionListener {
    public final LotQueryFragment fragment;

    public LotQueryCallbackAdapter(LotQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLotClick(int position, AuctionLotSummaryEntry item) {
        LotQueryFragment.handleLotClick(this.fragment, position, item);
    }

    @Override
    public final void onLotAction(int position, int lotId, int auctionId) {
        LotQueryFragment.handleLotAction(this.fragment, position, lotId, auctionId);
    }
}
