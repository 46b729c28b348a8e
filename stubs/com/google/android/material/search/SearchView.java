package com.google.android.material.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.android.material.R;

/**
 * Stand-in for material 1.9.0's SearchView, whose shrunk members the app's ViewTouchListener calls
 * (the served class has none of them), as the app's shrunk code names them: p2 is its default style, c() tells
 * whether its window leaves the layout as it is when the keyboard opens, and b() clears the
 * focus and hides the keyboard.
 */
public class SearchView extends FrameLayout {

    public static final int p2 = R.style.Widget_Material3_SearchView;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean c() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    public void b() {
        clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
