/*
 * Base fragment for choosing lots. It turns auction lot entries into LotSelectable items that
 * share one excluded flag, and it registers as a click listener whose handler does nothing unless
 * a subclass overrides it.
 */
package com.fentazo.auctions.lot_group;

import android.view.View;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.util.BaseFragment;

import selection.LotSelectable;

import java.util.ArrayList;
import java.util.List;

public abstract class LotSelectionFragment extends BaseFragment implements View.OnClickListener {

    protected static final String ARG_LOT_WRAPPER = "arg_lot_wrapper";
    protected static final String ARG_START_SELECTING_LOTS_MESSAGE = "arg_start_selecting_lots_message";

    @Override
    public void onClick(View v) {
    }

    /**
     * Defaults isExcluded to false, so every produced item starts as not excluded.
     */
    public List<LotSelectable> createSelectables(List<AuctionLotDetailEntry> lots) {
        return createSelectables(lots, false);
    }

    public List<LotSelectable> createSelectables(List<AuctionLotDetailEntry> lots, boolean isExcluded) {
        // The list is presized to the input size and keeps the input order one to one. An empty
        // input yields an empty list.
        List<LotSelectable> lotSelectables = new ArrayList<>(lots.size());
        for (AuctionLotDetailEntry lot : lots) {
            lotSelectables.add(new LotSelectable(lot, isExcluded));
        }

        return lotSelectables;
    }
}
