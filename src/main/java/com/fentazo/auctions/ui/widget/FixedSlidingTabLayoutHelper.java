package com.fentazo.auctions.ui.widget;

import com.fentazo.auctions.ui.FixedTabColorizer;

/** Gives a tab row one text colour and one underline colour for every tab. */
public final class FixedSlidingTabLayoutHelper {

    private FixedSlidingTabLayoutHelper() {
    }

    public static void setSlidingLayoutColors(SlidingTabLayout layout, int textColor, int indicatorColor) {
        layout.setTabTextColor(textColor);
        layout.setCustomTabColorizer(new FixedTabColorizer(indicatorColor));
    }
}
