/*
 * Shared base for lot-list RecyclerView adapters. It holds the lot items inherited from
 * LotAdapterBase, plus the state that the empty-results row and the header row need, and turns
 * that state into what an EmptyViewLayout shows. Callers push new empty-view inputs through
 * updateEmptyState, which stores them and refreshes the list. A subclass's bind step then calls
 * bindEmptyView, which reads those fields together with auctionStatus. startCountdown and
 * cancelTimer manage per-row countdowns, and replaceItem swaps one lot in place.
 */
package app.lotlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LotStatusViewHelper;

import adapters.LotAdapterBase;

import java.util.HashSet;
import java.util.List;

public abstract class BaseLotAdapter extends LotAdapterBase {
    /**
     * Assigned by updateEmptyState only when the brand check passes; LotListAdapter reads it to
     * build the header fragment.
     */
    public AuctionSummaryEntry auctionSummary;
    /**
     * Numeric auction state compared against fixed codes (3, 5, 13) when choosing header
     * visibility, empty message and row type.
     */
    public int auctionStatus;
    public Context context;
    /**
     * Compared with 2 and 3 in bindEmptyView; either value forces the empty-search-results
     * display.
     */
    public int emptyState;
    public EmptyResultsInfo emptyResultsInfo;
    /**
     * Searched for the substrings "won_only", "not_won" and "bid_group" to pick the empty message;
     * null means no filter.
     */
    public String emptyFilter;
    public View.OnClickListener emptyClickListener;
    public ClassicAuctionInfoFragment infoFragment;
    public FragmentManager fragmentManager;
    public View headerView;
    public OnWatchLotItemClickListener lotClickListener;
    /**
     * Last load failure. bindEmptyView treats a ClientEmptyResultsException as "no results" and
     * anything else as an unknown error.
     */
    public Exception loadError;
    /**
     * LotListAdapter adds the value 1 here every time it reports the header type; being a set, it
     * ignores the repeats.
     */
    public final HashSet pendingPositions = new HashSet();
    public LotStatusViewHelper statusHelper;
    public Drawable watchDrawable, unwatchDrawable;

    @Override
    public final void replaceItem(final int n, final AuctionLotSummaryEntry auctionLotSummaryEntry) {
        // A null or empty list, or an index outside 0..size-1, leaves everything unchanged and
        // skips the refresh; for a 3-item list, n = 3 is ignored.
        if (items != null && !items.isEmpty()) {
            if (n >= 0) {
                if (n < items.size()) {
                    items.set(n, auctionLotSummaryEntry);
                    // Redraws every row, not only the replaced one.
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    public com.fentazo.auctions.adapter.LotCountdownTimer startCountdown(TextView text, CountDownTimer timer, AuctionLotSummaryEntry entry) {
        // Stops the row's previous countdown first, so it no longer writes to this TextView once
        // the new one starts. The caller keeps the returned timer and passes it back on the next
        // call.
        cancelTimer(timer);
        // Counts down from the lot's remaining time in milliseconds.
        com.fentazo.auctions.adapter.LotCountdownTimer countdown = new com.fentazo.auctions.adapter.LotCountdownTimer(this, entry.getTimeLeftInMillis(), entry, text, 2);
        countdown.start();
        return countdown;
    }

    /**
     * Stores every input the empty row needs and then refreshes, so the next bind of the empty row
     * reads the new values; nothing is drawn here directly.
     */
    public final void updateEmptyState(final ViewGroup view, final int emptyState, final EmptyResultsInfo info, String emptyFilter, final View.OnClickListener onClickListener, Exception ex, AuctionDetailEntry auctionSummary) {
        this.headerView = view;
        this.emptyState = emptyState;
        this.emptyResultsInfo = info;
        this.emptyFilter = emptyFilter;
        // Outside this build rule the previously stored summary is left as it was.
        if (DefaultBuildRules.getInstance().isPhillipsBrand()) {
            this.auctionSummary = auctionSummary;
        }
        this.emptyClickListener = onClickListener;
        this.loadError = ex;
        this.notifyDataSetChanged();
    }

    public final void bindEmptyView(EmptyViewLayout emptyViewLayout) {
        // A failure other than an empty-results error, or no recorded error at all, shows the
        // generic error screen. That screen is tappable through emptyClickListener, and the header
        // is left untouched.
        if (!(loadError instanceof ClientEmptyResultsException)) {
            emptyViewLayout.setOnClickListener(this.emptyClickListener);
            EmptyViewLayout.Helper.displayUnknownError(emptyViewLayout);
            return;
        }
        final boolean disabled = DefaultBuildRules.getInstance().isHeaderViewDisabled();
        // The header is hidden when the build rule disables it or when auctionStatus is 5, and
        // shown otherwise.
        int visible = View.GONE;
        if (disabled) {
            this.headerView.setVisibility(View.GONE);
        } else {
            View headerView = this.headerView;
            if (this.auctionStatus != 5) {
                visible = View.VISIBLE;
            }
            headerView.setVisibility(visible);
        }
        final int emptyState = this.emptyState;
        // States 2 and 3, or auctionStatus 3, take the search-results branch below; everything
        // else uses the supplied info or the filter.
        if (emptyState != 2 && emptyState != 3 && this.auctionStatus != 3) {
            EmptyResultsInfo info = this.emptyResultsInfo;
            // Explicit info takes precedence over the filter text.
            if (info != null) {
                emptyViewLayout.setInfo(info);
                emptyViewLayout.setVisibility(View.VISIBLE);
                // Only the zero-watched and zero-lots messages get a button, labelled with the
                // watched-lots button text and wired to emptyClickListener.
                if (this.emptyResultsInfo.getMessageTextResId() == R.string.empty_zero_watched_lots || this.emptyResultsInfo.getMessageTextResId() == R.string.empty_zero_lots) {
                    emptyViewLayout.setButtonText(R.string.empty_zero_watched_lots_button);
                    emptyViewLayout.setOnClickListener(this.emptyClickListener);
                }
            } else {
                // Cleared first, so only the filter cases below that set it again are tappable.
                emptyViewLayout.setOnClickListener(null);
                final String emptyFilter = this.emptyFilter;
                if (emptyFilter == null) {
                    EmptyViewLayout.Helper.displayZeroLotItems(emptyViewLayout);
                } else if (emptyFilter.contains("won_only")) {
                    emptyViewLayout.setOnClickListener(this.emptyClickListener);
                    EmptyViewLayout.Helper.displayZeroWonLotItems(emptyViewLayout);
                    emptyViewLayout.setButtonText((this.auctionStatus == 5) ? R.string.empty_zero_lost_lots_button : R.string.empty_zero_watched_lots_button);
                } else if (this.emptyFilter.contains("not_won")) {
                    emptyViewLayout.setOnClickListener(this.emptyClickListener);
                    EmptyViewLayout.Helper.displayZeroLostLotItems(emptyViewLayout);
                    emptyViewLayout.setButtonText((this.auctionStatus == 5) ? R.string.empty_zero_lost_lots_button : R.string.empty_zero_watched_lots_button);
                } else if (this.emptyFilter.contains("bid_group")) {
                    emptyViewLayout.setOnClickListener(this.emptyClickListener);
                    EmptyViewLayout.Helper.displayNoPlacedBids(emptyViewLayout);
                } else {
                    // An unrecognised filter shows the plain zero-lots message and hides the
                    // header, even if it was just made visible above.
                    EmptyViewLayout.Helper.displayZeroLotItems(emptyViewLayout);
                    this.headerView.setVisibility(View.GONE);
                }
            }
        } else {
            // A build rule decides whether the search-results screen offers a browse button.
            if (DefaultBuildRules.getInstance().isBrowseLotsButtonEnabled()) {
                emptyViewLayout.setOnClickListener(this.emptyClickListener);
                emptyViewLayout.setButtonText(R.string.empty_zero_fav_lot_button);
            } else {
                emptyViewLayout.setOnClickListener(null);
            }
            EmptyViewLayout.Helper.displayEmptySearchResults(emptyViewLayout);
        }
        final EmptyResultsInfo info2 = this.emptyResultsInfo;
        // Runs after every empty-results branch. Any supplied info whose explanation text is not
        // the zero-watched string forces the button visible; this block only ever shows the
        // button.
        if (info2 != null && info2.getExplanationTextResId() != R.string.empty_zero_watched_lots) {
            emptyViewLayout.setButtonVisible(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final List getItems() {
        return items;
    }

    /**
     * Accepts null, so the first bind of a row can pass no previous timer.
     */
    public void cancelTimer(CountDownTimer timer) {
        if (timer != null)
            timer.cancel();
    }
}
