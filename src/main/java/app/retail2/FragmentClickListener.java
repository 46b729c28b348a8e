/*
 * Routes clicks from the products fragment's menu by a source number fixed at construction. Source
 * 0 widens the clicked search view to fill its parent, and any other number asks the hosting
 * activity to show the cart dialog.
 */
package app.retail2;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.retail.RetailHost;

import com.fentazo.auctions.retail.ui.RetailActivity;

public final class FragmentClickListener implements View.OnClickListener {
    public final int sourceID;
    public final RetailProductsFragment fragment;

    @Override
    public final void onClick(View view) {
        int sourceID = this.sourceID;
        Fragment host = this.fragment;
        switch (sourceID) {
            case 0:
                {
                    // Search view opened: stretch it to the full width
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // -1 is ViewGroup.LayoutParams.MATCH_PARENT; a view that has no layout
                        // params yet is left unchanged.
                        params.width = -1;
                    }
                    return;
                }
            default:
                {
                    // Shopping cart badge clicked
                    ((RetailActivity) (RetailHost) host.getActivity()).showCartDialog();
                    return;
                }
        }
    }

    public FragmentClickListener(RetailProductsFragment fragmentCls, int sourceID) {
        this.sourceID = sourceID;
        this.fragment = fragmentCls;
    }
}
