package com.fentazo.auctions.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * Base of the helpers that fill a lot's status views (bid label, amount), in a list or on the
 * lot's details (isLotdetails): showStatus picks active, passed or now by the lot's status, with
 * the views' context and the brand's colours.
 */
public abstract class LotStatusViewHelper {

    public final boolean isLotdetails;
    protected Context context;
    protected ColorManager colorManager;

    public LotStatusViewHelper(boolean isLotDetailsPage) {
        this.isLotdetails = isLotDetailsPage;
    }

    public LotStatusViewHelper() {
        this(false);
    }

    /** A lot open for bids. */
    public abstract void active(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage);

    /** A lot that closed unsold. */
    public abstract void passed(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage);

    /** A lot being sold now. */
    public abstract void now(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage);

    /** Fills the lot's status views as its status says: open lots as active, sold ones as sold, other closed ones as passed. */
    public void showStatus(AuctionSummaryEntry auction, AuctionLotSummaryEntry lotEntry, TextView lotBidCountView, TextView bidView, ImageView bidStatusImage) {
        context = bidView.getContext();
        colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (lotEntry.isActive()) {
            active(auction, lotEntry, lotBidCountView, bidView, bidStatusImage);
        } else if (lotEntry.isSold()) {
            setBidViewVisible(lotBidCountView, bidView, true, false);
            bidView.setTextColor(colorManager.getTextColorSold());
            bidView.setText(R.string.lot_review_sold);
        } else {
            passed(auction, lotEntry, lotBidCountView, bidView, bidStatusImage);
        }
    }

    /**
     * ForegroundOrStatusRunnable's other kinds. No caller shows what it updates, so it does nothing.
     */
    public static void updateStatusView(LotStatusViewHelper helper, TextView statusView) {
    }

    /** Shows or hides the bid view; the bid count shows with it only while the lot is open. */
    protected void setBidViewVisible(TextView lotBidCountView, TextView bidView, boolean visible, boolean active) {
        bidView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (lotBidCountView != null) {
            lotBidCountView.setVisibility(visible && active ? View.VISIBLE : View.GONE);
        }
    }
}
