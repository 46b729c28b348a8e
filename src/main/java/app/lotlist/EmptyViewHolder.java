/*
 * Row holder for the empty-results row; it keeps the EmptyViewLayout that bindEmptyView fills or
 * LotListAdapter hides.
 */
package app.lotlist;

import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;

public final class EmptyViewHolder extends LotViewHolder {
    public final EmptyViewLayout emptyView;

    public EmptyViewHolder(BaseLotAdapter adapter, View view) {
        super(adapter, view);
        emptyView = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
    }
}
