package quantity;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The quantities a cart row offers: 1 to 10, at position quantity - 1. */
public final class QuantityAdapter extends ArrayAdapter<Integer> {

    public static final int MAX_QUANTITY = 10;

    public QuantityAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        for (int quantity = 1; quantity <= MAX_QUANTITY; quantity++) {
            add(quantity);
        }
    }
}
