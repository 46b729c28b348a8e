package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.view.CartItemViewHolder;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ListItemCartProductBinding;
import com.fentazo.auctions.retail.entities.RetailProductDetails;

import java.util.List;

import pricing.PriceFormatter;

/** The cart's rows: each product with its price, quantity picker and remove button. */
public class RetailProductAdapter extends RecyclerView.Adapter<CartItemViewHolder> {

    private final PriceFormatter priceFormatter;
    private final List<RetailProductDetails> products;
    private final androidx.camera.camera2.internal.compat.workaround.b_2 cartFragment;

    public RetailProductAdapter(PriceFormatter priceFormatter, List products,
            androidx.camera.camera2.internal.compat.workaround.b_2 cartFragment, int kind) {
        this.priceFormatter = priceFormatter;
        this.products = products;
        this.cartFragment = cartFragment;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemCartProductBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_item_cart_product, parent, false, null);
        return new CartItemViewHolder(binding.getRoot(), binding, cartFragment, priceFormatter);
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position) {
        RetailProductDetails product = products.get(position);
        holder.product = product;
        holder.title.setText(product.getTitle());
        holder.subtitle.setText(product.getVendor());
        holder.priceLabel.setText(priceFormatter.format(product.getPrice()));
        holder.quantitySpinner.setOnItemSelectedListener(null);
        holder.quantitySpinner.setSelection(product.getQuantity() - 1, false);
        holder.quantitySpinner.setOnItemSelectedListener(holder.quantityListener);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
