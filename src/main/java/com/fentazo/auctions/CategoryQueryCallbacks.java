package com.fentazo.auctions;

import android.util.SparseBooleanArray;

import com.fentazo.auctions.svc.node.CategorySummaryEntry;

/**
 * The host of a CategorySelectionFragment: hears a tapped category (with the checked positions
 * when the list is checkable), an empty list and a failed load.
 */
public interface CategoryQueryCallbacks {
    void onCategorySelected(CategorySummaryEntry category, SparseBooleanArray checkedPositions);

    void onNoCategories();

    void onCategoriesError();
}
