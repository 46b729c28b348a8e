/*
 * Vertical fast scroller. A move near the list's right edge switches into drag mode and shows the
 * thumb. Later moves scroll to the item that matches the finger's Y position and move the thumb
 * with it. Any non-move event ends the drag and hides the thumb.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;

public class VerticalFastScroller extends FastScroller {

  public VerticalFastScroller(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalFastScroller(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);

    // Handles and scrolling containers should disable clipping
    setClipChildren(false);
    LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll_vertical, this);

    thumb = findViewById(R.id.imgThumb);
    thumb.setVisibility(GONE);
  }

  @Override
  public final boolean onTouch(final View view, final MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !isDragging) {
      if (view instanceof RecyclerView) {
        // The edge test uses each move's current X, not a recorded start point. So dragging can
        // begin partway through a gesture once the finger enters the right-edge strip.
        final boolean xInTouchRange =
            motionEvent.getX() >= (view.getMeasuredWidth()
                - getResources().getDimension(R.dimen.scroller_touch_offset));

        if (xInTouchRange) {
          isDragging = true;
          thumb.setVisibility(VISIBLE);
        }
      }
    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isDragging) {

      final float y = motionEvent.getY();

      if (recyclerView != null) {
        final int count = adapter.getItemCount();
        // Example: height 2000 with 100 items gives 20 px per item, so y = 999 gives 49.95,
        // truncated to position 49.
        final float target = y / (((float) recyclerView.getMeasuredHeight()) / count);
        final int targetPos = (int) target;
        recyclerView.getLayoutManager().scrollToPosition(targetPos);

        thumb.setY(y);
      }
    } else {
      // Down, up and cancel events all land here. Only the thumb is hidden, because this layout
      // has no background view.
      isDragging = false;
      thumb.setVisibility(GONE);
    }
    // Not consuming the event lets the RecyclerView keep handling the same touch stream.
    return false;
  }
}
