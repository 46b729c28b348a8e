package com.fentazo.auctions.retail.ui.dialogs;

/**
 * Posted to open the shopping cart.
 */
public final class GoToCartMessage {
}
