/*
 * Tab colorizer for SlidingTabLayout that gives every tab position the single indicator color
 * passed to its constructor.
 */
package com.fentazo.auctions.ui;

import com.fentazo.auctions.ui.widget.SlidingTabLayout;

public final class FixedTabColorizerAlt implements SlidingTabLayout.TabColorizer {
    public final int indicatorColor;

    public FixedTabColorizerAlt(int n) {
        this.indicatorColor = n;
    }

    @Override
    public final int getDividerColor(int n) {
        // Same for every position; 0 as an ARGB color int is fully transparent.
        return 0;
    }

    @Override
    public final int getIndicatorColor(int n) {
        return this.indicatorColor;
    }
}
