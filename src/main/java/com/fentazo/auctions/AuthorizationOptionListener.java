/*
 * Switches payment authorization from a radio group. The first option enables the range picker and
 * requires authorization. The second disables the picker, skips authorization and resets the
 * picker text to the pick-range prompt. Any other checked id changes nothing.
 */
package com.fentazo.auctions;

import android.widget.RadioGroup;

import com.fentazo.auctions.brentwoodwine.R;

public final class AuthorizationOptionListener implements RadioGroup.OnCheckedChangeListener {
  public final PaymentFragment fragment;

  public AuthorizationOptionListener(PaymentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(RadioGroup ignored, int checkedId) {
    PaymentFragment fragment = this.fragment;
    switch (checkedId) {
      case R.id.radioOption1: {
        fragment.rangePicker.setEnabled(true);
        fragment.paymentRequest.setSkipAuthorization(false);
        break;
      }
      case R.id.radioOption2: {
        fragment.rangePicker.setEnabled(false);
        fragment.paymentRequest.setSkipAuthorization(true);

        // The text is reset because a range picked earlier would still show after the picker was
        // disabled.
        fragment.rangePicker.setText(fragment.getString(R.string.pick_range));
        break;
      }
      default: {
        break;
      }
    }
  }
}
