package com.stripe.android.stripecardscan.cardscan;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the card-scanning library's card scan fragment (com.stripe:stripecardscan is not
 * served, and there is no camera): j is its view finder's touch handler, which asks the camera to
 * focus where the finder is touched; here the point is kept as the camera's focus.
 */
public class CardScanFragment extends Fragment {

    /** Where the camera was last asked to focus, in the fragment's coordinates (null: never). */
    public PointF focusPoint;

    public static boolean j(CardScanFragment fragment, View v, MotionEvent event) {
        fragment.focusPoint = new PointF(event.getX() + v.getLeft(), event.getY() + v.getTop());
        return true;
    }
}
