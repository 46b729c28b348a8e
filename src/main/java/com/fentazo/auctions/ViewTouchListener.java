/*
 * Dispatches touch events to one of seven handlers chosen by kind, with the target cast to the
 * type that kind expects. Kinds 0, 2 and 3 act inline and always return false, leaving the touch
 * unconsumed so the view still handles it. The remaining kinds pass the view and event to a static
 * handler on the target's class and return its result.
 */
package com.fentazo.auctions;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.lot_group.selection.SelectLotsAdapter$ViewHolder;
import com.google.android.material.search.SearchView;
import com.stripe.android.stripecardscan.cardscan.CardScanActivity;
import com.stripe.android.stripecardscan.cardscan.CardScanFragment;
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch(this.kind) {
            case 0:
                // Needs an attached fragment, since getActivity() is dereferenced on each move
                // event. Only a focused TextView that has an error is changed.
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                // Clear the error of the focused field while the user scrolls
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    View currentFocus = registrationFragment.getActivity().getCurrentFocus();
                    if (currentFocus instanceof TextView) {
                        TextView textView = (TextView) currentFocus;
                        if (textView.getError() != null) {
                            textView.setError(null);
                        }
                    }
                }
                return false;

            case 1:
                // The handler's result is returned as is, so the touch counts as consumed whenever
                // the handler returns true.
                return SelectLotsAdapter$ViewHolder.onItemTouch((SelectLotsAdapter$ViewHolder) this.target, v, event);

            case 2:
                SearchView searchView = (SearchView) this.target;
                if (searchView.c()) {
                    searchView.b();
                }
                return false;

            case 3:
                com.google.android.material.textfield.h_2 delegate = (com.google.android.material.textfield.h_2) this.target;
                // A tap within 300 ms of the previous one, with the clock
                // not moved backward, keeps the flag set. Otherwise the flag is reset before u()
                // runs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Worked case: a difference of 150 ms leaves expired false. A difference of
                    // 350 ms, or a negative difference after the clock moves back, makes it true.
                    // Exactly 300 ms is not expired.
                    long sinceLastTap = System.currentTimeMillis() - delegate.o;
                    boolean expired = sinceLastTap < 0 || sinceLastTap > 300;
                    if (expired) {
                        delegate.m = false;
                    }
                    delegate.u();
                    delegate.m = true;
                    delegate.o = System.currentTimeMillis();
                    return false;
                }
                return false;
            case 4:
                return CardScanActivity.V((CardScanActivity) this.target, v, event);

            case 5:
                return CardScanFragment.j((CardScanFragment) this.target, v, event);

            default:
                return SimpleScanActivity.V((SimpleScanActivity) this.target, v, event);
        }
    }
}
