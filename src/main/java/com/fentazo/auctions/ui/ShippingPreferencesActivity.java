package com.fentazo.auctions.ui;

import com.fentazo.auctions.util.BaseActivity;

/** The customer's shipping preferences (first version: the profile screens' work fills it). */
public class ShippingPreferencesActivity extends BaseActivity {
}
