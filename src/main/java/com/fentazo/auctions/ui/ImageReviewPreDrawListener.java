/*
 * Runs a one-shot enter animation for ImageReviewActivity just before the pager is first drawn.
 * From the start rectangle given at construction and the pager's measured screen position and
 * size, it computes an offset and a scale, stores them on the activity, places the first page over
 * that rectangle, and animates it to full size while fading the background in.
 */
package com.fentazo.auctions.ui;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public final class ImageReviewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ImageReviewActivity activity;
    public final int startHeight;
    public final int startWidth;
    /**
     * Screen position and size, in pixels, of the rectangle the image grows from.
     */
    public final int startX;
    public final int startY;

    public ImageReviewPreDrawListener(ImageReviewActivity imageReviewActivity, int n, int n2, int n3, int n4) {
        this.activity = imageReviewActivity;
        this.startX = n;
        this.startY = n2;
        this.startWidth = n3;
        this.startHeight = n4;
    }

    @Override
    public final boolean onPreDraw() {
        ImageReviewActivity imageReviewActivity = this.activity;
        // Removed first so later frames do not rerun the setup and animation.
        imageReviewActivity.pager.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] nArray = new int[2];
        imageReviewActivity.pager.getLocationOnScreen(nArray);
        // For example, a start 100 px from the left with the pager at 20 px gives offsetX 80, and
        // a 270 px start width over a 1080 px pager gives scaleX 0.25.
        imageReviewActivity.offsetX = this.startX - nArray[0];
        imageReviewActivity.offsetY = this.startY - nArray[1];
        imageReviewActivity.scaleX = (float)this.startWidth / (float)imageReviewActivity.pager.getWidth();
        imageReviewActivity.scaleY = (float)this.startHeight / (float)imageReviewActivity.pager.getHeight();
        // Start the image at its original bounds and animate it to full size
        ImageView imageView = (ImageView)imageReviewActivity.pager.getChildAt(0);
        if (imageView != null) {
            // Pivot at the top-left corner so scaling keeps that corner at the translated start
            // position.
            imageView.setPivotX(0.0f);
            imageView.setPivotY(0.0f);
            imageView.setScaleX(imageReviewActivity.scaleX);
            imageView.setScaleY(imageReviewActivity.scaleY);
            imageView.setTranslationX(imageReviewActivity.offsetX);
            imageView.setTranslationY(imageReviewActivity.offsetY);
            imageView.animate().setDuration(600L).scaleX(1.0f).scaleY(1.0f).translationX(0.0f).translationY(0.0f).setInterpolator(new DecelerateInterpolator());
            // Fades the background in over the same 600 ms as the image; with no child view,
            // neither animation runs.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(imageReviewActivity.background, "alpha", new int[]{0, 255});
            objectAnimator.setDuration(600L);
            objectAnimator.start();
        }
        // Returning true lets this frame draw.
        return true;
    }
}
