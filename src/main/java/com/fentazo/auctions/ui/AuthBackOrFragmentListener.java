/*
 * Dialog button listener for AuthActivity whose behaviour depends on action. Action 0 always goes
 * back through the back-pressed dispatcher. Any other value works on the fragment in R.id.fragment
 * when one is there, and goes back otherwise.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.fentazo.auctions.ContentFragment;
import com.fentazo.auctions.brentwoodwine.R;

public final class AuthBackOrFragmentListener implements DialogInterface.OnClickListener {
    public final AuthActivity activity;

    public final int action;

    public AuthBackOrFragmentListener(AuthActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The cast requires the fragment at R.id.fragment to be a ContentFragment; a
                // fragment of another type throws ClassCastException.
                ContentFragment cf = (ContentFragment) fragmentManager.findFragmentById(R.id.fragment);
                if (cf != null) {
                    // A new transaction is built directly on the fragment manager and given the
                    // found fragment; back navigation happens only when no fragment is found.
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    transaction.t(cf);
                    transaction.f(cf);
                    transaction.g();
                } else {
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
                break;
        }
    }
}
