package com.fentazo.auctions.ui.widget.scrollimageswitcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal drags on a ScrollImageSwitcher into image steps: every STEP_DP of drag shows
 * the next image (dragging left) or the previous one (dragging right).
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

  private static final float STEP_DP = 8f;

  private final ScrollImageSwitcher mSwitcher;

  private float mPendingDistance;

  ScrollGestureListener(ScrollImageSwitcher switcher) {
    mSwitcher = switcher;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    mPendingDistance = 0;
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    final float step = STEP_DP * mSwitcher.getResources().getDisplayMetrics().density;
    mPendingDistance += distanceX;
    final int steps = (int) (mPendingDistance / step);
    if (steps != 0 && mSwitcher.mImageProvider != null && mSwitcher.mImageProvider.getImageCount() > 0) {
      mPendingDistance -= steps * step;
      // switchTo wraps once around the images, so a long drag turns by its steps modulo their count.
      mSwitcher.switchTo(mSwitcher.mCurrentPosition + steps % mSwitcher.mImageProvider.getImageCount());
    }
    return true;
  }
}
