package com.fentazo.auctions.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * DualPaneLayout's show/hide animation: when it ends, the panes drop the hardware layers they were
 * given for it, and the layout's listener hears whether the right pane is now open or closed.
 */
final class PaneAnimatorListener extends AnimatorListenerAdapter {
    private final DualPaneLayout layout;

    PaneAnimatorListener(DualPaneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.mLeft.setLayerType(View.LAYER_TYPE_NONE, null);
        layout.mRight.setLayerType(View.LAYER_TYPE_NONE, null);
        if (layout.mListener != null) {
            layout.mListener.onRightPaneStateChanged(layout.isRightPaneVisible()
                    ? DualPaneLayout.STATE_RIGHT_PANE_OPEN : DualPaneLayout.STATE_RIGHT_PANE_CLOSED);
        }
    }
}
