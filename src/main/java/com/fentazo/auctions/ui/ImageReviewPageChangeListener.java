package com.fentazo.auctions.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Forwards only page selection to the activity; scroll events are not used.
 */
public final class ImageReviewPageChangeListener
implements ViewPager.OnPageChangeListener {
    public final ImageReviewActivity activity;

    public ImageReviewPageChangeListener(ImageReviewActivity imageReviewActivity) {
        this.activity = imageReviewActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int n) {
    }

    @Override
    public final void onPageScrolled(int n, float f2, int n2) {
    }

    @Override
    public final void onPageSelected(int n) {
        // n is the index of the newly selected image.
        this.activity.onImageSelected(n);
    }
}
