package com.fentazo.auctions;

import androidx.fragment.app.Fragment;

/** The customer's account information, which a brand may replace (first version: the profile screens' work fills it). */
public abstract class UserAccountInfoFragment extends Fragment {
}
