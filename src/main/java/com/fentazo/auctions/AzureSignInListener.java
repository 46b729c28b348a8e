package com.fentazo.auctions;

/** The screen that hosts the Azure AD sign-in (ContentFragment) and its buyer numbers. */
public interface AzureSignInListener {

    /** The buyer numbers could not be had: the Azure sign-in ends. */
    void onBuyerNumbersError();
}
