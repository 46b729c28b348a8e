package com.fentazo.auctions;

import android.view.View;
import android.widget.CompoundButton;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/**
 * The last page of the sell process (tag q4): the consigner's contact and the item's details. The
 * process ends from it only once its input is valid.
 */
public abstract class SellProcessBaseFragment extends SellProcessPageFragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public static final String TAG = "q4";
    public static final String ARG_CUSTOMER_RECORD = "arg_customer_record";

    public abstract void setCustomerRecord(CustomerDetailRecord customerRecord);

    /** False when a field is missing (the page tells the user which). */
    public abstract boolean validateInput();
}
