/*
 * Moves the checked mark between payment cards and keeps the selected card recorded on the
 * PaymentFragment.
 */
package com.fentazo.auctions;

import android.view.View;
import android.widget.RadioButton;

import com.fentazo.auctions.brentwoodwine.R;

public final class RadioCardClickListener implements View.OnClickListener {

    public final PaymentFragment adapter;
    public final RadioButton radioButton;
    public final View cardView;

    public RadioCardClickListener(PaymentFragment adapter, RadioButton radioButton, View cardView) {
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the tapped radio is checked and its card is not already selected.
        // Requires selectedCardView to be non-null, because the card_selected radio inside it is
        // unchecked before this one is checked.
        if (radioButton.isChecked() && !cardView.isSelected()) {
            RadioButton selected = adapter.selectedCardView.findViewById(R.id.card_selected);
            selected.setChecked(false);

            radioButton.setChecked(true);
            adapter.selectedCardView = cardView;
        }
    }

}
