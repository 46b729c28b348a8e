package cartscreen;

import app.cart.view.CartFragment;

/** The retail screen's cart: the cart fragment of app.cart.view. */
public class RetailCartFragment extends CartFragment {
}
