/*
 * Tab colorizer for SlidingTabLayout that gives every tab position the single indicator color set
 * at construction.
 */
package com.fentazo.auctions.ui;

import com.fentazo.auctions.ui.widget.SlidingTabLayout;

public final class FixedTabColorizer implements SlidingTabLayout.TabColorizer {
    public final int indicatorColor;

    public FixedTabColorizer(int n) {
        this.indicatorColor = n;
    }

    @Override
    public final int getDividerColor(int n) {
        // Returned for every position; as an ARGB color int, 0 is fully transparent.
        return 0;
    }

    @Override
    public final int getIndicatorColor(int n) {
        return this.indicatorColor;
    }
}
