/*
 * Abstract base for fast-scroll overlays tied to a RecyclerView. setRecyclerView makes the
 * subclass the list's touch listener and stores the list's adapter. Each subclass's onTouch then
 * uses the shared thumb, isDragging, adapter and recyclerView fields to turn finger position into
 * an item position. The adapter must be set on the list before setRecyclerView is called.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FastScroller extends LinearLayout implements View.OnTouchListener {

  public RecyclerView.Adapter<?> adapter;
  public RecyclerView recyclerView;
  public ImageView thumb;
  public boolean isDragging;

  public FastScroller(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public FastScroller(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The touch listener is attached before the adapter is checked. So if the RuntimeException is
   * thrown, the listener stays registered on the list.
   */
  public void setRecyclerView(final RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.recyclerView.setOnTouchListener(this);

    // Make sure we have an adapter ready
    adapter = this.recyclerView.getAdapter();
    if (this.adapter == null) {
      throw new RuntimeException("Adapter must be set before you set fast scroll!");
    }
  }
}
