/*
 * Supplies the views that a ViewSwitcher in Lot360ImagesRecordsActivity switches between. Each
 * call makes a new ImageView that fills its FrameLayout parent and fits the image inside while
 * keeping its aspect ratio.
 */
package com.fentazo.auctions.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public final class Lot360ImageViewFactory implements ViewSwitcher.ViewFactory {
    public final Lot360ImagesRecordsActivity activity;

    public Lot360ImageViewFactory(Lot360ImagesRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView myView = new ImageView(activity.getApplicationContext());
        myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        myView.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return myView;
    }
}
