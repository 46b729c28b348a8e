/*
 * Horizontal fast scroller. A move gesture that starts near the bottom edge of the list switches
 * into drag mode and shows the thumb and background. Later moves scroll the list to the item that
 * matches the finger's X position, and the thumb follows the finger. Any non-move event leaves
 * drag mode, hides both views and forgets the gesture's start.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;

public class HorizontalFastScroller extends FastScroller {

  public View background;
  /**
   * A value of -1 means no gesture start has been recorded yet. It is restored on every non-move
   * event.
   */
  public float touchStartY = -1f;

  public HorizontalFastScroller(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalFastScroller(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);

    // Handles and scrolling containers should disable clipping
    setClipChildren(false);
    LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll, this);

    thumb = findViewById(R.id.imgThumb);
    thumb.setVisibility(GONE);

    background = findViewById(R.id.background);
    background.setVisibility(GONE);

    setGravity(Gravity.CENTER_VERTICAL);
  }

  @Override
  public final boolean onTouch(final View view, final MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !isDragging) {
      if (view instanceof RecyclerView) {
        // Only the first move event's Y is stored. This way the edge check judges where the
        // gesture began, not where the finger is now.
        if (touchStartY == -1f) {
          touchStartY = motionEvent.getY();
        }

        // True when the gesture started within scroller_touch_offset of the list's bottom edge.
        final boolean xInTouchRange =
            touchStartY >= (view.getMeasuredHeight()
                - getResources().getDimension(R.dimen.scroller_touch_offset));

        if (xInTouchRange) {
          isDragging = true;
          thumb.setVisibility(VISIBLE);
          background.setVisibility(VISIBLE);
        }
      }
    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isDragging) {

      final float x = motionEvent.getX();

      if (recyclerView != null) {
        final int count = adapter.getItemCount();
        // Item position is X divided by the pixels per item, then truncated. Example: width 1000
        // and 50 items give 20 px per item, so x = 430 gives 21.5 and position 21.
        final float target = x / (((float) recyclerView.getMeasuredWidth()) / count);
        final int targetPos = (int) target;
        recyclerView.getLayoutManager().scrollToPosition(targetPos);

        thumb.setX(x);
      }
    } else {
      // Reached on down, up and cancel events. This ends any drag and readies the next gesture.
      isDragging = false;
      thumb.setVisibility(GONE);
      background.setVisibility(GONE);
      touchStartY = -1f;
    }
    // Returning false leaves the event unconsumed, so the RecyclerView still scrolls normally from
    // it.
    return false;
  }
}
