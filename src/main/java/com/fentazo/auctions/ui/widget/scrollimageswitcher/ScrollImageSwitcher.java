/*
 * ImageSwitcher that passes touches to a gesture detector bound to ScrollGestureListener. It shows
 * images by position through a pluggable ImageProvider. switchTo wraps out-of-range positions
 * once, works out a direction flag from the jump size, and asks the provider for the image.
 */
package com.fentazo.auctions.ui.widget.scrollimageswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;

import androidx.core.view.GestureDetectorCompat;

public class ScrollImageSwitcher extends ImageSwitcher {

  /**
   * Stays null until setImageProvider is called. Until then switchTo does nothing.
   */
  ImageProvider mImageProvider;

  int mCurrentPosition = 0;

  private GestureDetectorCompat mGestureDetector;

  public ScrollImageSwitcher(Context context) {
    super(context);
    initGestureDetectors(context);
  }

  public ScrollImageSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGestureDetectors(context);
  }

  private void initGestureDetectors(Context context) {
    mGestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener(this));
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    // The detector sees every event, but its result is ignored, so the base ImageSwitcher handling
    // always runs too.
    mGestureDetector.onTouchEvent(motionEvent);
    return super.onTouchEvent(motionEvent);
  }

  public void setImageProvider(ImageProvider provider) {
    mImageProvider = provider;
  }

  public void switchTo(int position) {
    if (mImageProvider == null) {
      return;
    }

    final int count = mImageProvider.getImageCount();

    final float dp = (position - mCurrentPosition);
    // count / 2 is integer division. Example with count 10 and current 2: position 3 gives dp = 1
    // and 1 < 5, so reverse is true. Position 1 gives dp = -1 and -1 < -5 is false.
    final boolean reverse = dp < Math.copySign(count / 2, dp);

    mCurrentPosition = position;

    // Wraps by one full count. Example with count 10: -1 becomes 9, and 10 becomes 0.
    if (position < 0) {
      mCurrentPosition = count + position;
    } else if (position >= count) {
      mCurrentPosition = position - count;
    }

    mImageProvider.provideImage(this, mCurrentPosition, reverse);
  }

  public interface ImageProvider {

    void provideImage(ScrollImageSwitcher scrollImageSwitcher, int position, boolean reverse);

    int getImageCount();
  }
}
