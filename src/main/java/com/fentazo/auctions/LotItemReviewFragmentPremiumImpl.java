package com.fentazo.auctions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A lot's details in the premium layout; signing in goes through the host's authIntentListener.
 */
public class LotItemReviewFragmentPremiumImpl extends Fragment {

    /** Starts the sign-in intent for the fragment's host, with its request code. */
    public interface AuthIntentListener {
        void onAuthIntentCall(Intent intent, int requestCode);
    }

    public AuthIntentListener authIntentListener;
}
