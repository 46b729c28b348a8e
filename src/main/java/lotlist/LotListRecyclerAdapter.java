package lotlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.lotlist.EmptyViewHolder;
import app.lotlist.LotImageViewHolder;
import app.lotlist.LotViewHolder;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * The standard lot list: one row per lot (view type 0), or the empty view (type 11) when there
 * are none. Subclasses that put rows between the lots map adapter positions to lot indexes in
 * toLotPosition.
 */
public class LotListRecyclerAdapter extends LotAdapter {

    public void bindLot(final LotViewHolder holder, final int position) {
        if (holder instanceof EmptyViewHolder) {
            if (loadError != null) {
                bindEmptyView(((EmptyViewHolder) holder).emptyView);
            } else {
                EmptyViewLayout.Helper.hide(((EmptyViewHolder) holder).emptyView);
            }
            return;
        }
        final LotImageViewHolder row = (LotImageViewHolder) holder;
        final int index = toLotPosition(position);
        final AuctionLotSummaryEntry lot = (AuctionLotSummaryEntry) items.get(index);
        if (!row.showFake(lot.isFake())) {
            final NetworkImageView thumbnail = row.thumbnail;
            thumbnail.setImageUrl(lot.getThumbnailUrl(), ImageLoaderWrapper.getImageLoader());
            if (lot.getThumbnailUrl() == null) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumbnail.setImageResource(R.drawable.icon_no_pic);
            }
            OverlayViewHelper.getInstance().stateBasedOverlay(lot, row.overlay, thumbnail);
            row.watchIndicator.setVisibility(lot.isWatched() ? 0 : 8);
            row.lotNumber.setText(lot.getLotIdentity());
            row.position = index;
        }
    }

    /** Recomputes what depends on the lots after the list changed. */
    public void refresh() {
    }

    public void addLot(final AuctionLotSummaryEntry lot) {
        items.add(lot);
    }

    @Override
    public int getItemViewType(final int position) {
        return items.isEmpty() ? 11 : 0;
    }

    @Override
    public LotViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 11) {
            return new EmptyViewHolder(this, inflater.inflate(R.layout.row_lot_empty_view_full, parent, false));
        }
        return new LotImageViewHolder(this, inflater.inflate(R.layout.row_lot_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindLot((LotViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list has one row: the empty view.
        return Math.max(1, super.getItemCount());
    }

    /** The index in items of the lot at this adapter position. */
    public int toLotPosition(final int rawPosition) {
        return rawPosition;
    }

    public int getLotPosition(final int position) {
        return toLotPosition(position);
    }

    public int getHeaderCount() {
        return 0;
    }
}
