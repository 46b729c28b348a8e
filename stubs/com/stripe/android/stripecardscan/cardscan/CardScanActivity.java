package com.stripe.android.stripecardscan.cardscan;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.stripe.android.stripecardscan.scanui.SimpleScanActivity;

/**
 * Stand-in for the card-scanning library's card scan screen (com.stripe:stripecardscan is not
 * served, and there is no camera): V is its view finder's touch handler, which asks the camera to
 * focus where the finder is touched; here the point is kept as the camera's focus.
 */
public class CardScanActivity extends SimpleScanActivity {

    public static boolean V(CardScanActivity activity, View v, MotionEvent event) {
        activity.focusPoint = new PointF(event.getX() + v.getLeft(), event.getY() + v.getTop());
        return true;
    }
}
