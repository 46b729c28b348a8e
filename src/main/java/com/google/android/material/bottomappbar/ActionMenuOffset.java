package com.google.android.material.bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

/**
 * The library's own horizontal offset of a bottom app bar's action menu for a FAB alignment,
 * which it keeps protected; this sits in its package to read it.
 */
public final class ActionMenuOffset {
    private ActionMenuOffset() {
    }

    public static int translationX(BottomAppBar bar, ActionMenuView menu, int fabAlignmentMode,
            boolean fabAttached) {
        return bar.getActionMenuViewTranslationX(menu, fabAlignmentMode, fabAttached);
    }
}
