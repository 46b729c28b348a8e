package com.fentazo.auctions;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentazo.auctions.ui.widget.DecimalEditText;

/**
 * Watches a form field's text for the field named by kind; kind 2 is a DecimalEditText, whose
 * parsed value is read again from the new text.
 */
public final class FieldTextWatcher implements TextWatcher {

    private final int kind;
    private final Object target;

    public FieldTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 2) {
            DecimalEditText field = (DecimalEditText) target;
            // A converted value written back by the unit switch is already the cached value.
            if (!s.toString().equals(field.mConvertedStringValue)) {
                field.mDecimalValue = -1.0F;
            }
        }
    }
}
