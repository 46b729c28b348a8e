/*
 * Shares one item-click listener between two owners chosen by a dispatch id. Id 0 records the
 * tapped bid amount on a PlaceBidFragment, and any other id hands the tapped Country's code to a
 * CountryTextInputLayout.
 */
package com.fentazo.auctions;

import android.view.View;
import android.widget.AdapterView;

import com.fentazo.auctions.util.DefaultBuildRules;
import com.stripe.android.view.Country;
import com.stripe.android.view.CountryTextInputLayout;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    public final int dispatchId;

    public final Object target;

    public ItemClickDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PlaceBidFragment placeBidV2FragmentDefaultImpl;
        switch (dispatchId) {
            case 0: {
                placeBidV2FragmentDefaultImpl = (PlaceBidFragment) this.target;
                // The position is stored on both the fragment and its adapter, and the list is
                // redrawn, so the highlighted row matches the chosen bid.
                placeBidV2FragmentDefaultImpl.selectedBidPosition = position;
                placeBidV2FragmentDefaultImpl.bidAmountAdapter.selectedPosition = position;
                placeBidV2FragmentDefaultImpl.bidAmountAdapter.notifyDataSetChanged();
                // The buyer's premium is recalculated for the new bid only when the build supports
                // it.
                if (!DefaultBuildRules.getInstance().hasBuyersPremiumSupport()) return;
                placeBidV2FragmentDefaultImpl.updateBuyersPremium(placeBidV2FragmentDefaultImpl.selectedBidPosition);
                return;
            }
            default:
                ((CountryTextInputLayout) this.target).updatedSelectedCountryCode$payments_core_release(((Country) adapterView.getItemAtPosition(position)).getCode());
                return;
        }
    }
}
