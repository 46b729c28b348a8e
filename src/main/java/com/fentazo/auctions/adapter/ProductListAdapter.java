package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.retail2.RetailProductViewHolder;
import app.shopdata.ShopConfig;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ListItemRetailProductBinding;
import com.fentazo.auctions.retail.entities.RetailProduct;

import java.util.List;

/** The shop's product list: a row per product with its title, vendor and price. */
public class ProductListAdapter extends RecyclerView.Adapter<RetailProductViewHolder> {

    private final ShopConfig config;
    private final List<RetailProduct> products;
    private final androidx.camera.camera2.internal.compat.workaround.b_2 clickHandler;

    public ProductListAdapter(ShopConfig config, List products,
            androidx.camera.camera2.internal.compat.workaround.b_2 clickHandler, int kind) {
        this.config = config;
        this.products = products;
        this.clickHandler = clickHandler;
    }

    @Override
    public RetailProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemRetailProductBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_item_retail_product, parent, false, null);
        return new RetailProductViewHolder(binding.getRoot(), binding, clickHandler, config);
    }

    @Override
    public void onBindViewHolder(RetailProductViewHolder holder, int position) {
        RetailProduct product = products.get(position);
        holder.product = product;
        holder.title.setText(product.getTitle());
        holder.subtitle.setText(product.getVendor());
        holder.price.setText(config.priceFormatter.format(product.getPrice()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
