package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.StateAbbreviationConverter;
import com.fentazo.auctions.util.ValidateUtil;

/**
 * An address form (view_address): street, second line, city, state, postal code and country code.
 * A US or Canadian state typed in full is kept as its abbreviation; their postal codes are checked
 * and formatted as ValidateUtil does.
 */
public class AddressView extends LinearLayout {

    private final EditText line1;
    private final EditText line2;
    private final EditText city;
    private final EditText state;
    private final EditText postalCode;
    private final EditText country;

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_address, this, true);
        line1 = findViewById(R.id.txtAddressLine1);
        line2 = findViewById(R.id.txtAddressLine2);
        city = findViewById(R.id.txtAddressCity);
        state = findViewById(R.id.txtAddressState);
        postalCode = findViewById(R.id.txtAddressPostalCode);
        country = findViewById(R.id.txtCountry);
    }

    /** The country field opens the country list through the listener given. */
    public void setCountryClickListener(View.OnClickListener listener) {
        country.setOnClickListener(listener);
    }

    public void setCountry(String countryCode) {
        country.setText(countryCode);
    }

    /** Shows a saved address in the fields. */
    public void setAddressEntry(AddressEntry entry) {
        line1.setText(entry.getAddressLine1());
        line2.setText(entry.getAddressLine2());
        city.setText(entry.getLocality());
        state.setText(entry.getState());
        postalCode.setText(entry.getPostalCode());
        country.setText(entry.getCountryCode());
    }

    /**
     * Marks the empty required fields, then a US or Canadian postal code that doesn't fit; true
     * when the address can be sent.
     */
    public boolean validateFields() {
        String required = getContext().getString(R.string.error_field_required);
        boolean valid = true;
        for (EditText field : new EditText[] {country, postalCode, city, line1}) {
            if (!ValidateUtil.validateTextFieldNonEmpty(field)) {
                ValidateUtil.setError(field, required);
                valid = false;
            }
        }
        if (!valid) {
            return false;
        }
        String code = postalCode.getText().toString().trim();
        if (isCountry("US")) {
            if (TextUtils.isEmpty(ValidateUtil.validateAndFormatPostalCodeForUS(code))) {
                ValidateUtil.setError(postalCode, getContext().getString(R.string.error_zip_code));
                return false;
            }
        } else if (isCountry("CA")) {
            String formatted = ValidateUtil.validateAndFormatPostalCodeForCanada(code.toUpperCase());
            if (TextUtils.isEmpty(formatted)) {
                ValidateUtil.setError(postalCode, getContext().getString(R.string.error_postal_code));
                return false;
            }
            postalCode.setText(formatted);
        }
        return true;
    }

    /** The address in the fields, as the server's address record takes it. */
    public AddressEntry getAddressEntry() {
        AddressEntry entry = new AddressEntry();
        entry.setAddressLine1(text(line1));
        if (!TextUtils.isEmpty(text(line2))) {
            entry.setAddressLine2(text(line2));
        }
        entry.setLocality(text(city));
        String region = text(state);
        if (isCountry("US") || isCountry("CA")) {
            String abbreviation = new StateAbbreviationConverter(getContext(), isCountry("CA")).getAbbreviation(region);
            if (abbreviation != null) {
                region = abbreviation;
            }
        }
        entry.setState(region);
        entry.setPostalCode(text(postalCode));
        entry.setCountryCode(text(country).toUpperCase());
        return entry;
    }

    private boolean isCountry(String code) {
        return code.equalsIgnoreCase(text(country));
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
