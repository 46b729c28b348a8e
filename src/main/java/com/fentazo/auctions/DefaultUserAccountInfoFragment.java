package com.fentazo.auctions;

/** The account info the app shows when the brand bundles none of its own. */
public class DefaultUserAccountInfoFragment extends UserAccountInfoFragment {
}
