package cart;

import androidx.fragment.app.DialogFragment;

/**
 * Offers to open the cart after a product was added.
 */
public class GoToCartDialog extends DialogFragment {

}
