package com.fentazo.auctions.lot_group.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import selection.LotSelectable;

/**
 * A lot's row in the lot group selection list: lifting the finger from the row selects it, or
 * clears its selection; the pick is kept on the row's lot, so a rebound row shows it again.
 */
public final class SelectLotsAdapter$ViewHolder extends RecyclerView.ViewHolder {

    public LotSelectable lot;

    public SelectLotsAdapter$ViewHolder(View itemView) {
        super(itemView);
    }

    public static boolean onItemTouch(SelectLotsAdapter$ViewHolder holder, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            holder.itemView.setSelected(!holder.itemView.isSelected());
            holder.lot.setSelected(holder.itemView.isSelected());
        }
        return false;
    }
}
