package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * A text field's drop-down end icon, as the app's shrunk code names it: u() opens the field's
 * drop-down list, or closes it when open. m and o are the touch handler's record of the last
 * tap (whether it counts, and when it was).
 */
public class h_2 {
    public final AutoCompleteTextView field;
    public boolean m;
    public long o;

    public h_2(AutoCompleteTextView field) {
        this.field = field;
    }

    public void u() {
        if (field == null) {
            return;
        }
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
