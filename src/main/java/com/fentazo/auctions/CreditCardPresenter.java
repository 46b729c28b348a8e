package com.fentazo.auctions;

import android.app.Activity;

import com.fentazo.auctions.adapter.CreditCardListener;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/**
 * Connects a card list to the customer's record it shows (store, where a tapped or preferred
 * card is written) and the screen it is on (host, null once the screen is gone).
 */
public class CreditCardPresenter implements CreditCardListener {

    public final CustomerDetailRecord store;
    public Activity host;

    public CreditCardPresenter(Activity host, CustomerDetailRecord store) {
        this.host = host;
        this.store = store;
    }
}
