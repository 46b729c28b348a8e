package androidx.preference;

import android.view.View;
import android.widget.AdapterView;

import app.cart.view.CartItemViewHolder;

import com.fentazo.auctions.retail.shop.cart.CartUpdatedMessage;

import de.greenrobot.event.EventBus;

/** A shrunk selection listener; kind 1: a cart row's quantity, picked at position quantity - 1. */
public final class c_2 implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CartItemViewHolder holder = (CartItemViewHolder) target;
        if (holder.product != null && holder.product.getQuantity() != position + 1) {
            holder.product.setQuantity(position + 1);
            EventBus.getDefault().post(new CartUpdatedMessage(4));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
