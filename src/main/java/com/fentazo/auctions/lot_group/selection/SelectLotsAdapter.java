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
    private final List<SelectLotsAdapter$ViewHolder> holders = new ArrayList<>();

    public SelectLotsAdapter(List<LotSelectable> lots) {
        this.lots = lots;
    }

    @Override
    public SelectLotsAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectLotsAdapter$ViewHolder holder = new SelectLotsAdapter$ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_lot, parent, false));
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectLotsAdapter$ViewHolder holder, int position) {
        LotSelectable lot = lots.get(position);
        ((TextView) holder.itemView).setText(holder.itemView.getContext().getString(R.string.select_lots_row,
                lot.getLot().getLotIdentity(), lot.getLot().getTitle()));
        holder.itemView.setSelected(false);
        holder.itemView.setEnabled(!lot.isExcluded());
        holder.itemView.setOnTouchListener(lot.isExcluded() ? null : new ViewTouchListener(1, holder));
    }

    @Override
    public int getItemCount() {
        return lots.size();
    }

    /** The ids of the lots whose rows are picked. */
    public List<String> getSelectedLotIds() {
        List<String> ids = new ArrayList<>();
        for (SelectLotsAdapter$ViewHolder holder : holders) {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && holder.itemView.isSelected()) {
                ids.add(lots.get(position).getLot().getId());
            }
        }
        return ids;
    }
}
