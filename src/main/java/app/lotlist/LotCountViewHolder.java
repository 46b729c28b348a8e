/*
 * Row holder that keeps the lot count label for a LotCountAdapter, which the base constructor
 * takes as a BaseLotAdapter.
 */
package app.lotlist;

import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;

public final class LotCountViewHolder extends LotViewHolder {
    public final TextView count;

    public LotCountViewHolder(LotCountAdapter adapter, View view) {
        super(adapter, view);
        this.count = (TextView) view.findViewById(R.id.lblLotCount);
    }
}
