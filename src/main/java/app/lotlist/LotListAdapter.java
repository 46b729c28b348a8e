/*
 * Adapter for the lot grid: row 0 is always a header, followed either by one empty-results row
 * when there are no lots or by one tile per lot. getItemViewType chooses among four row types, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills the header
 * once and hands the empty row to bindEmptyView when a load error is recorded. It draws each lot
 * tile with its image, overlay, watch star and lot number.
 */
package app.lotlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.x_2;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import helpers.StringUtil;

public final class LotListAdapter extends BaseLotAdapter {
    /**
     * Set the first time the header is filled, so later binds of row 0 do not create the info
     * fragment again.
     */
    public boolean headerShown;

    // One extra row for the header, plus one for the empty view when there are no lots
    @Override
    public final int getItemCount() {
        return super.getItemCount() + 1 + (super.getItemCount() == 0 ? 1 : 0);
    }

    /**
     * With 3 lots, position 0 is the header (type 1) and positions 1..3 are tiles (type 0). With
     * no lots, position 1 is the empty row: type 10 when auctionStatus is 13, and 11 otherwise.
     */
    @Override
    public final int getItemViewType(final int n) {
        if (n == 0) {
            pendingPositions.add(1);
            return 1;
        }
        if (items.isEmpty()) {
            return auctionStatus == 13 ? 10 : 11;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int n) {
        final LotViewHolder lotViewHolder = (LotViewHolder) holder;
        if (lotViewHolder instanceof HeaderViewHolder) {
            // Filled only once, and only when a fragment manager and summary are available and
            // auctionStatus is 13; otherwise the header row stays as inflated.
            if (fragmentManager != null && auctionSummary != null && !this.headerShown && this.auctionStatus == 13) {
                this.headerShown = true;
                this.infoFragment = ClassicAuctionInfoFragment.newInstance2(auctionSummary);
                androidx.fragment.app.a_2 transaction = StringUtil.newTransaction(fragmentManager, fragmentManager);
                transaction.k(R.id.fragmentContainer, this.infoFragment, null);
                transaction.g();
            }
        } else if (lotViewHolder instanceof EmptyViewHolder) {
            // With no recorded error the empty row is hidden rather than showing a message.
            if (loadError != null) {
                this.bindEmptyView(((EmptyViewHolder) lotViewHolder).emptyView);
            } else {
                EmptyViewLayout.Helper.hide(((EmptyViewHolder) lotViewHolder).emptyView);
            }
        } else {
            final LotImageViewHolder lotImageViewHolder = (LotImageViewHolder) lotViewHolder;
            // Lot rows exist only when the list is non-empty, so the offset here is 1: position 3
            // reads items[2].
            final AuctionLotSummaryEntry auctionLotSummaryEntry = (AuctionLotSummaryEntry) items.get(n - (1 + (super.getItemCount() == 0 ? 1 : 0)));
            final boolean fake = auctionLotSummaryEntry.isFake();
            lotImageViewHolder.showFake(fake);
            // A fake entry shows the placeholder row and skips everything below, including the
            // position update.
            if (!fake) {
                final String thumbnailUrl = auctionLotSummaryEntry.getThumbnailUrl();
                final NetworkImageView thumbnail = lotImageViewHolder.thumbnail;
                // A missing URL still passes null to setImageUrl on the reused view, then shows
                // the no-picture icon centred inside.
                if (thumbnailUrl != null) {
                    thumbnail.setImageUrl(thumbnailUrl, ImageLoaderWrapper.getImageLoader());
                } else {
                    thumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    thumbnail.setImageResource(R.drawable.icon_no_pic);
                }
                OverlayViewHelper.getInstance().stateBasedOverlay(auctionLotSummaryEntry, lotImageViewHolder.overlay, thumbnail);
                // Both branches set visibility because holders are reused across lots.
                if (auctionLotSummaryEntry.isWatched()) {
                    lotImageViewHolder.watchIndicator.setVisibility(View.VISIBLE);
                } else {
                    lotImageViewHolder.watchIndicator.setVisibility(View.GONE);
                }
                lotImageViewHolder.lotNumber.setText(auctionLotSummaryEntry.getLotIdentity());
                // Stored for the row's click and star-tap handlers, which look the lot up in items
                // by this index.
                lotImageViewHolder.position = n - (1 + (super.getItemCount() == 0 ? 1 : 0));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        LotViewHolder lotViewHolder;
        // Type 0 is a lot tile, 10 and 11 are the two empty-row layouts, and any other type, in
        // practice 1, is the header.
        if (n == 0) {
            lotViewHolder = new LotImageViewHolder(this, x_2.j(viewGroup, R.layout.row_lot_item_image, viewGroup, false));
        } else if (n == 10) {
            lotViewHolder = new EmptyViewHolder(this, x_2.j(viewGroup, R.layout.row_lot_empty_view, viewGroup, false));
        } else if (n == 11) {
            lotViewHolder = new EmptyViewHolder(this, x_2.j(viewGroup, R.layout.row_lot_empty_view_full, viewGroup, false));
        } else {
            lotViewHolder = new HeaderViewHolder(this, x_2.j(viewGroup, R.layout.row_lot_auctiondetails_header, viewGroup, false));
        }
        return lotViewHolder;
    }
}
