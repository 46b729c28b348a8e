/*
 * Holds the views of one retail product row and opens that product's detail screen when the whole
 * row is tapped. The constructor takes the row's views from the binding and registers the holder
 * as the root view's click listener. The product field must be set from outside before a click.
 * onClick reads the owning fragment from the owner object, then has the fragment's activity
 * replace the current screen with a ProductDetailFragment for the row's item id.
 */
package app.retail2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.productdetail.ProductDetailFragment;
import app.retail.RetailHost;
import app.shopdata.ShopConfig;

import com.fentazo.auctions.databinding.ListItemRetailProductBinding;
import com.fentazo.auctions.retail.entities.RetailProduct;
import com.fentazo.auctions.retail.ui.RetailActivity;

public final class RetailProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final Context context;
    public final ImageView image;
    public final ShopConfig navigator;
    /**
     * onClick casts this object's d field to RetailProductsFragment, so d must hold the fragment
     * that shows this list.
     */
    public final androidx.camera.camera2.internal.compat.workaround.b_2 owner;
    /**
     * Not set by the constructor; it must be assigned before the row can be clicked, because
     * onClick reads its item id.
     */
    public RetailProduct product;
    public final View rootView;
    public final TextView subtitle;
    public final TextView title;
    public final TextView price;

    public RetailProductViewHolder(View view, ListItemRetailProductBinding binding,
            androidx.camera.camera2.internal.compat.workaround.b_2 listener, ShopConfig navigator) {
        super(view);
        this.context = view.getContext();
        this.rootView = view;
        this.image = binding.retailImage;
        this.title = binding.retailTitle;
        this.subtitle = binding.retailSubtitle;
        this.price = binding.retailPrice;
        // The listener is the root view itself, which is why onClick compares against rootView.
        view.setOnClickListener(this);
        this.owner = listener;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View view) {
        if (this.rootView == view) {
            RetailProduct product = this.product;
            Fragment fragment = (RetailProductsFragment) this.owner.d;
            RetailHost host = (RetailHost) fragment.getActivity();
            String itemId = product.getItemId();
            RetailActivity activity = (RetailActivity) host;
            Bundle bundle = new Bundle();
            // The item id is the only value the detail fragment receives, and it is passed under
            // key_retail_item_id in the fragment's arguments.
            bundle.putString("key_retail_item_id", itemId);
            ProductDetailFragment detailFragment = new ProductDetailFragment();
            detailFragment.setArguments(bundle);
            activity.replaceFragment(detailFragment);
        }
    }
}
