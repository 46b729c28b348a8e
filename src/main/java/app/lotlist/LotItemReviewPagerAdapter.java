/*
 * Pager adapter that shows one LotItemReviewFragment per lot in the given list, creating a new
 * fragment for each page requested. The constructor reads the auction summary, lot summary and
 * starting position from the launching activity's intent extras, so that activity must be started
 * with extras present. It also records which page fragment is currently primary and keeps per-page
 * fragment states out of the saved state.
 */
package app.lotlist;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;

import java.util.List;

public final class LotItemReviewPagerAdapter extends FragmentStatePagerAdapter {
    public final ItemReviewSinglePaneActivity activity;
    public final AuctionSummaryEntry auctionSummary;
    public LotItemReviewFragment currentFragment;
    /**
     * Stored for the owner to read; nothing in this class moves the pager to it.
     */
    public final int initialPosition;
    public final List lots;
    public final AuctionLotSummaryEntry lotSummary;

    public LotItemReviewPagerAdapter(FragmentManager fm, ItemReviewSinglePaneActivity activity, List lots) {
        super(fm);
        this.activity = activity;
        Bundle extras = activity.getIntent().getExtras();
        this.lots = lots;
        auctionSummary = extras.getParcelable(LotItemReviewFragment.EXTRA_AUCTION_SUMMARY);
        lotSummary = extras.getParcelable(LotItemReviewFragment.EXTRA_LOT_SUMMARY);
        // Bundle.getInt yields 0 when the key is absent.
        initialPosition = extras.getInt(LotItemReviewFragment.EXTRA_POSITION);
    }

    @Override
    public final LotItemReviewFragment getItem(int position) {
        return LotItemReviewFragment.newInstance((AuctionLotSummaryEntry) lots.get(position));
    }

    @Override
    public final int getCount() {
        // The page count follows the list size, so the list must not change without the pager
        // being notified.
        return lots.size();
    }

    @Override
    public final Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Overwrites the saved page-state array with null, so the returned bundle carries no
            // per-page fragment state.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        // Reassigns only when the primary page changes; currentFragment lets the owner reach the
        // page on screen.
        if (currentFragment != object) {
            currentFragment = (LotItemReviewFragment) object;
        }
        super.setPrimaryItem(viewGroup, position, object);
    }
}
