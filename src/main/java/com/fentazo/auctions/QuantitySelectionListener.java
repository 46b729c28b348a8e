/*
 * Keeps the owner's quantity picker in step with a spinner of quantity strings.
 */
package com.fentazo.auctions;

import android.view.View;
import android.widget.AdapterView;

public final class QuantitySelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] quantities;
    public final DeviceSession owner;

    public QuantitySelectionListener(DeviceSession owner, String[] quantities) {
        this.owner = owner;
        this.quantities = quantities;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Sync the quantity picker with the value selected in the spinner
        DeviceSession owner = this.owner;
        String currentQuantity = owner.quantityPicker.getQuantity();
        // position indexes quantities directly, so the array must line up with the spinner's
        // items. setQuantity runs only when the value differs, so reselecting the current quantity
        // changes nothing.
        if (!currentQuantity.equals(this.quantities[position])) {
            owner.quantityPicker.setQuantity(this.quantities[position]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
