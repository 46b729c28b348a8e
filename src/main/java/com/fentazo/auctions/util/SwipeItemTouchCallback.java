/*
 * Paints a colored background and an optional icon behind a list item while it is swiped, and
 * turns down moves. onChildDraw fills the strip the item has uncovered with the color from
 * setColor, draws the icon from setIcon inside it, then calls the superclass draw. The class is
 * abstract, so subclasses supply the remaining callbacks.
 */
package com.fentazo.auctions.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.c0_2;

/**
 * Item touch helper callback class, support only swipe detection
 */

public abstract class SwipeItemTouchCallback extends c0_2 {

    /**
     * Stays transparent until setColor is called, so by default the background paints nothing
     * visible.
     */
    @ColorInt
    private int mColor = Color.TRANSPARENT;
    /**
     * One drawable is reused on every frame, recolored and given new bounds each time instead of
     * being allocated per draw.
     */
    private final ColorDrawable mBackgroundDrawable = new ColorDrawable();
    private Drawable mIcon;

    public SwipeItemTouchCallback(int dragDirs) {
        super(dragDirs);
    }

    private void drawIcon(Canvas canvas, View itemView, int swipeDirection) {
        if (mIcon != null && itemView != null) {
            // The icon keeps its intrinsic size. Half the spare height serves as both the vertical
            // offset and the inset from the side: a 100px row with a 40px icon gets an offset of
            // 30, so the icon sits 30px from the top and from the edge.
            int iconHeight = mIcon.getIntrinsicHeight();
            int iconWidth = mIcon.getIntrinsicWidth();
            // offset that is needed to locate the icon in the middle of the background
            int verticalOffset = (itemView.getBottom() - itemView.getTop() - iconHeight) / 2;

            int iconTop = itemView.getTop() + verticalOffset;
            int iconBottom = iconTop + iconHeight;

            int iconStart, iconEnd;
            // When the item moves left (8), the icon is anchored to the right edge; otherwise it
            // is anchored to the left edge.
            if (swipeDirection == 8) {
                iconEnd = itemView.getRight() - verticalOffset;
                iconStart = iconEnd - iconWidth;
            } else {
                iconStart = itemView.getLeft() + verticalOffset;
                iconEnd = itemView.getLeft() + verticalOffset + iconWidth;
            }

            mIcon.setBounds(iconStart, iconTop, iconEnd, iconBottom);
            mIcon.draw(canvas);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, b2_2 viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 4 when the item is dragged towards the right, 8 otherwise
        int swipeDirection = dX > 0 ? 4 : 8;
        mBackgroundDrawable.setColor(mColor);
        int drawableLeft;
        if (swipeDirection == 4) {
            // The strip runs from the item's edge to that edge moved by dX. A right swipe of 120
            // with left at 0 gives 0 to 120; a left swipe of -120 with right at 1080 gives 960 to
            // 1080. dX of 0 counts as leftward and gives an empty strip.
            drawableLeft = viewHolder.itemView.getLeft();
        } else {
            drawableLeft = viewHolder.itemView.getRight() + (int) dX;
        }
        int drawableRight;
        if (swipeDirection == 8) {
            drawableRight = viewHolder.itemView.getRight();
        } else {
            drawableRight = viewHolder.itemView.getLeft() + (int) dX;
        }
        mBackgroundDrawable.setBounds(drawableLeft, viewHolder.itemView.getTop(),
                drawableRight, viewHolder.itemView.getBottom());
        mBackgroundDrawable.draw(c);
        drawIcon(c, viewHolder.itemView, swipeDirection);
        // The superclass draw runs after the background and the icon.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, b2_2 viewHolder,
            b2_2 target) {
        // Always returns false, so no move is ever reported and dragging never reorders items.
        return false;
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
