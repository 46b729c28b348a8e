package com.fentazo.auctions.lot_group.selection;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.ViewTouchListener;
import com.fentazo.auctions.brentwoodwine.R;

import java.util.ArrayList;
import java.util.List;

import selection.LotSelectable;

/**
 * The lots of a group offered to its winner, one row each: a touch on a row picks the lot or
 * drops it again (SelectLotsAdapter$ViewHolder); excluded lots can't be picked.
 */
public class SelectLotsAdapter extends RecyclerView.Adapter<SelectLotsAdapter$ViewHolder> {

    private final List<LotSelectable> lots;

    public SelectLotsAdapter(List<LotSelectable> lots) {
        this.lots = lots;
    }

    @Override
    public SelectLotsAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectLotsAdapter$ViewHolder holder = new SelectLotsAdapter$ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_lot, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectLotsAdapter$ViewHolder holder, int position) {
        LotSelectable lot = lots.get(position);
        ((TextView) holder.itemView).setText(holder.itemView.getContext().getString(R.string.select_lots_row,
                lot.getLot().getLotIdentity(), lot.getLot().getTitle()));
        holder.lot = lot;
        holder.itemView.setSelected(lot.isSelected());
        holder.itemView.setEnabled(!lot.isExcluded());
        holder.itemView.setOnTouchListener(lot.isExcluded() ? null : new ViewTouchListener(1, holder));
    }

    @Override
    public int getItemCount() {
        return lots.size();
    }

    /** The ids of the picked lots, shown or scrolled away. */
    public List<String> getSelectedLotIds() {
        List<String> ids = new ArrayList<>();
        for (LotSelectable lot : lots) {
            if (lot.isSelected()) {
                ids.add(lot.getLot().getId());
            }
        }
        return ids;
    }
}
