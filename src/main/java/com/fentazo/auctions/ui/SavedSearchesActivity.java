package com.fentazo.auctions.ui;

import com.fentazo.auctions.util.BaseActivity;

/** The customer's saved searches (first version: the profile screens' work fills it). */
public class SavedSearchesActivity extends BaseActivity {
}
