/*
 * Holds the views for one cart row and removes its product from the cart when the remove button is
 * tapped. The owning CartFragment is reached through the d field of the b_2 passed in, and the
 * removal is announced as a CartUpdatedMessage with action 2, which the fragment handles.
 */
package app.cart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.c_2;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.databinding.ListItemCartProductBinding;
import com.fentazo.auctions.databinding.ListItemRetailProductBinding;
import com.fentazo.auctions.retail.entities.RetailProductDetails;
import com.fentazo.auctions.retail.shop.cart.CartUpdatedMessage;
import com.fentazo.auctions.util.Checks;
import com.google.android.gms.internal.measurement.u4_2;

import de.greenrobot.event.EventBus;

import java.util.List;

import pricing.PriceFormatter;
import quantity.QuantityAdapter;

public final class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set from outside after construction; onClick needs it set and present in the cart's list.
     */
    public RetailProductDetails product;
    public final TextView title;
    public QuantityAdapter quantityAdapter;
    public final c_2 quantityListener = new c_2(1, this);
    public final Spinner quantitySpinner;
    public final TextView priceLabel;
    public final PriceFormatter priceFormatter;
    public final ImageView image;
    public final androidx.camera.camera2.internal.compat.workaround.b_2 cartFragment;
    public final Context context;
    public final TextView subtitle;
    public final Button removeButton;

    public CartItemViewHolder(View itemView, ListItemCartProductBinding binding, androidx.camera.camera2.internal.compat.workaround.b_2 cartFragment2, PriceFormatter priceFormatter2) {
        super(itemView);
        this.context = itemView.getContext();
        ListItemRetailProductBinding bind = binding.include;
        this.image = bind.retailImage;
        this.title = bind.retailTitle;
        this.subtitle = bind.retailSubtitle;
        this.priceLabel = bind.retailPrice;
        this.quantitySpinner = binding.spinnerQuantity;
        // Each row gets its own QuantityAdapter, built from the row's context, to fill the
        // quantity spinner.
        QuantityAdapter adapter = new QuantityAdapter(this.context);
        this.quantityAdapter = adapter;
        this.quantitySpinner.setAdapter(adapter);
        this.removeButton = binding.buttonRemove;
        this.removeButton.setOnClickListener(this);
        this.cartFragment = cartFragment2;
        this.priceFormatter = priceFormatter2;
    }

    @Override
    public final void onClick(View v) {
        Button button = this.removeButton;
        if (v == button) {
            RetailProductDetails product2 = this.product;
            u4_2 shoppingCart = ((CartFragment) this.cartFragment.d).cart;
            // The product must be in the cart; its index is taken before removal, since afterwards
            // indexOf would give -1. E.g. for [A, B, C] and product B the index is 1, the list
            // becomes [A, C] and the message carries position 1.
            Checks.checkTrue(((List) shoppingCart.e).contains(product2));
            int indexOfProduct = ((List) shoppingCart.e).indexOf(product2);
            ((List) shoppingCart.e).remove(product2);
            CartUpdatedMessage message = new CartUpdatedMessage(2);
            message.position = indexOfProduct;
            EventBus.getDefault().post(message);
        }
    }
}
