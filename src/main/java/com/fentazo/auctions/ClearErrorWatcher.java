/*
 * Clears the error on a text view after every edit, so a validation message goes away as soon as
 * the user changes the input.
 */
package com.fentazo.auctions;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class ClearErrorWatcher implements TextWatcher {

  public final int mode;
  public final TextView view;

  public ClearErrorWatcher(TextView view, int mode) {
    this.mode = mode;
    this.view = view;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public final void afterTextChanged(Editable s) {
    // every time the text changes, remove the error
    switch (mode) {
      // Mode 0 and every other mode clear the error the same way, so the mode value does not
      // change behaviour.
      case 0: {
        view.setError(null);
        break;
      }
      default: {
        view.setError(null);
        break;
      }
    }
  }
}
