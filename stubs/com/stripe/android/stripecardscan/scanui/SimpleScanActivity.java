package com.stripe.android.stripecardscan.scanui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the card-scanning library's simple scan screen (com.stripe:stripecardscan is not
 * served, and there is no camera): V is its view finder's touch handler, which asks the camera to
 * focus where the finder is touched; here the point is kept as the camera's focus.
 */
public abstract class SimpleScanActivity extends ScanActivity {

    /** Where the camera was last asked to focus, in the window's coordinates (null: never). */
    public PointF focusPoint;

    public static boolean V(SimpleScanActivity activity, View v, MotionEvent event) {
        activity.focusPoint = new PointF(event.getX() + v.getLeft(), event.getY() + v.getTop());
        return true;
    }
}
