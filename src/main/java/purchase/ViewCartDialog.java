package purchase;

import androidx.fragment.app.DialogFragment;

/**
 * Shows that the cart holds items and offers to view it.
 */
public class ViewCartDialog extends DialogFragment {

}
