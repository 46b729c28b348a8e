package com.fentazo.auctions.ui.widget;

import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * Sets the overlay of a lot's thumbnail from the lot's state: a lot that is no longer open for
 * bids is marked closed and its thumbnail dimmed.
 */
public final class OverlayViewHelper {

    private static OverlayViewHelper sInstance;

    public static synchronized OverlayViewHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OverlayViewHelper();
        }
        return sInstance;
    }

    public void stateBasedOverlay(AuctionLotSummaryEntry lot, OverlayView overlay, ImageView thumbnail) {
        boolean closed = !lot.isActive();
        overlay.setVisibility(closed ? View.VISIBLE : View.GONE);
        if (closed) {
            overlay.setText(R.string.browse_lot_closed);
        }
        thumbnail.setAlpha(closed ? 0.5f : 1f);
    }
}
