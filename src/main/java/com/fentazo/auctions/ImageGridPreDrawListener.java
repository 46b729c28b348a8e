package com.fentazo.auctions;

import android.view.ViewTreeObserver;

/**
 * Sizes the photo grid's thumbnails once the grid has its width: one column's width each.
 */
public final class ImageGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final ConsignmentImagesFragment fragment;
    private final int columnCount;

    public ImageGridPreDrawListener(ConsignmentImagesFragment fragment, int columnCount) {
        this.fragment = fragment;
        this.columnCount = columnCount;
    }

    @Override
    public boolean onPreDraw() {
        int width = fragment.gridView.getWidth();
        if (width == 0) {
            return true;
        }
        fragment.gridView.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.imagesAdapter.thumbnailSize = width / columnCount;
        fragment.imagesAdapter.notifyDataSetChanged();
        return true;
    }
}
