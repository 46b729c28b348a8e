package com.fentazo.auctions;

import androidx.fragment.app.Fragment;

/** The host of the registration steps (AuthActivity): it puts the next step in the current one's place. */
public interface BidderRegistrationCallbacks {

    void onReplaceFragment(Fragment fragment, boolean addToBackStack);
}
