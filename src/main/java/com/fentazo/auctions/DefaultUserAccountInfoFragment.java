package com.fentazo.auctions;

/** The standard account information screen (first version: the profile screens' work fills it). */
public class DefaultUserAccountInfoFragment extends UserAccountInfoFragment {
}
