/*
 * Forwards each ViewPager page selection to ImageReviewActivity.onImageSelected; scroll progress
 * and scroll state changes are ignored.
 */
package com.fentazo.auctions.ui;

import androidx.viewpager.widget.ViewPager;

public final class ImageReviewPageChangeListener
implements ViewPager.OnPageChangeListener {
    public final ImageReviewActivity activity;

    public ImageReviewPageChangeListener(ImageReviewActivity imageReviewActivity) {
        this.activity = imageReviewActivity;
    }

    /**
     * Required by the interface; no scroll state is acted on.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // position is the index of the newly selected image.
        this.activity.onImageSelected(position);
    }
}
