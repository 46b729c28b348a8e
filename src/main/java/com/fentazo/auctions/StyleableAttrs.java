package com.fentazo.auctions;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The attribute sets the app's own views read from their layouts.
 */
public final class StyleableAttrs {

    /** DocumentView: 0 its title, 1 whether its rows are expanded. */
    public static final int[] DOCUMENT_VIEW = R.styleable.DocumentView;

    /** CircleSelectionView: 0 its circle gap, 1 size, 2 fill colour, 3 stroke colour, 4 stroke width. */
    public static final int[] CIRCLE_SELECTION_VIEW = R.styleable.CircleSelectionView;

    private StyleableAttrs() {
    }
}
