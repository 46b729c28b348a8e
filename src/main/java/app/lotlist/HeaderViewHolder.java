/*
 * Row holder for the list's header row, looking up the layout's fragmentContainer; LotListAdapter
 * decides in onBindViewHolder whether to fill the header.
 */
package app.lotlist;

import android.view.View;
import android.widget.FrameLayout;

import com.fentazo.auctions.brentwoodwine.R;

public final class HeaderViewHolder extends LotViewHolder {
    public HeaderViewHolder(BaseLotAdapter adapter, View view) {
        super(adapter, view);
        FrameLayout fragmentContainer = (FrameLayout) view.findViewById(R.id.fragmentContainer);
    }
}
