/*
 * Grid layout manager that ties pagination to scrolling. When scrolling settles to idle and the
 * pagination helper holds a request, it asks that request's loader to load its page. Any other
 * scroll state cancels pagination through the helper. paginationHelper is public and may be null,
 * in which case nothing happens.
 */
package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pagination.PaginationHelper;
import pagination.PaginationRequest;

public class SmartPaginationLayoutManager extends GridLayoutManager {

  public PaginationHelper paginationHelper;

  public SmartPaginationLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public SmartPaginationLayoutManager(int spanCount, int orientation) {
    // Passes a null context and turns off reverse layout.
    super(null, spanCount, orientation, false);
  }

  @Override
  public final void onScrollStateChanged(int state) {
    // The base class is notified first, so normal grid scroll handling happens before pagination
    // reacts.
    super.onScrollStateChanged(state);
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      if (paginationHelper != null) {
        PaginationRequest request = paginationHelper.request;
        if (request != null) {
          // The first visible position is computed, but the result is not used.
          paginationHelper.layoutManager.findFirstVisibleItemPosition();
          request.loader.load(request.page);
        }
      }
    } else {
      if (paginationHelper != null) {
        paginationHelper.cancelPagination();
      }
    }
  }
}
