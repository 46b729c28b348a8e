/*
 * Describes a single change to the cart as a value object: an action code, a list position and the
 * product concerned. Only action is fixed at construction; position and product are public fields
 * set afterwards, and equals, hashCode and toString all read them.
 */
package com.fentazo.auctions.retail.shop.cart;

import androidx.camera.core.impl.utils.h_2;

import com.fentazo.auctions.retail.entities.RetailProductDetails;

import cartactions.CartAction;

public final class CartUpdatedMessage {

    public final int action;
    public int position;
    public RetailProductDetails retailProductDetails;

    public CartUpdatedMessage(int action) {
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, then compares position and action before the product,
        // which is compared null-safely: two null products count as equal.
        if (obj != null && CartUpdatedMessage.class == obj.getClass()) {
            CartUpdatedMessage cartUpdatedMessage = (CartUpdatedMessage) obj;
            if (this.position != cartUpdatedMessage.position || this.action != cartUpdatedMessage.action) {
                result = false;
            } else {
                RetailProductDetails retailProductDetails = this.retailProductDetails;
                RetailProductDetails retailProductDetails2 = cartUpdatedMessage.retailProductDetails;
                if (retailProductDetails != null) {
                    return retailProductDetails.equals(retailProductDetails2);
                }
                if (retailProductDetails2 == null) {
                    return true;
                }
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, with position 2 and a null product the result is (h_2.c(action) * 31 + 2) *
        // 31 + 0. Because position and product can change, a stored message's hash can change too.
        int hash = (h_2.c(this.action) * 31 + this.position) * 31;
        RetailProductDetails retailProductDetails = this.retailProductDetails;
        return hash + (retailProductDetails != null ? retailProductDetails.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int action = this.action;
        StringBuilder sb = new StringBuilder("CartUpdatedMessage{action=");
        sb.append(CartAction.name(action));
        sb.append(", position=");
        sb.append(this.position);
        sb.append(", retailProductDetails=");
        sb.append(this.retailProductDetails);
        sb.append('}');
        return sb.toString();
    }

}
