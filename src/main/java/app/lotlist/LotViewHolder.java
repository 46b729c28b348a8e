/*
 * Base holder for each row type in this package. It keeps the adapter, the row's index into the
 * adapter's items and optional fake and real sub-rows. It also turns a tap anywhere on the row
 * into an item click on the adapter. Subclasses add their own views, and the adapter sets position
 * while binding.
 */
package app.lotlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public abstract class LotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BaseLotAdapter adapter;
    public final ViewGroup fakeRow;
    public final ViewGroup lotRow;
    /**
     * -1 means not bound to a lot. The value is an index into adapter.items, not the adapter
     * position, which also counts the header.
     */
    public int position = -1;

    public LotViewHolder(BaseLotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Either view may be absent from a layout, leaving the field null; showFake checks both.
        fakeRow = (ViewGroup) view.findViewById(R.id.fakeRow);
        lotRow = (ViewGroup) view.findViewById(R.id.lotRow);
        view.setOnClickListener(this);
    }

    /**
     * Shows exactly one of the two rows when both exist, and returns the flag it was given.
     */
    public final boolean showFake(boolean fake) {
        if (fakeRow != null) {
            fakeRow.setVisibility(fake ? View.VISIBLE : View.GONE);
        }
        if (lotRow != null) {
            lotRow.setVisibility(fake ? View.GONE : View.VISIBLE);
        }
        return fake;
    }

    @Override
    public final void onClick(View clicked) {
        final BaseLotAdapter adapter = this.adapter;
        // Taps are ignored before a lot is bound, when there is no listener, or on an empty list;
        // fake entries are filtered out below.
        if (adapter.itemClickListener != null && this.position >= 0 && adapter.items.size() > 0) {
            final AuctionLotSummaryEntry lotEntry = (AuctionLotSummaryEntry) adapter.items.get(this.position);
            if (!lotEntry.isFake()) {
                adapter.itemClickListener.onItemClick(this.position, lotEntry);
            }
        }
    }
}
