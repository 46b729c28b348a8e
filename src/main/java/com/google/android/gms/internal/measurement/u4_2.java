package com.google.android.gms.internal.measurement;

import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.retail.entities.RetailProductDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A shrunk class doing two jobs by kind: the shop's cart (kind 10: e the list of products in it)
 * and the cart badge of the product list's menu (kind 9: d the cart action view, e its count text).
 */
public final class u4_2 {

    public final int c;
    public Object d;
    public Object e;

    public u4_2(int kind, int unused) {
        this.c = kind;
        if (kind == 10) {
            this.e = new ArrayList<RetailProductDetails>();
        }
    }

    /** The cart's total: each product's price times its quantity. */
    public BigDecimal q() {
        BigDecimal total = BigDecimal.ZERO;
        for (RetailProductDetails product : (List<RetailProductDetails>) e) {
            total = total.add(product.getTotal());
        }
        return total;
    }

    /** Shows the badge's count, hidden at 0. */
    public void p(int count) {
        TextView text = (TextView) e;
        text.setText(String.valueOf(count));
        text.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }
}
