package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one a page, titled by a TabTitleTextChangeCallback: tapping a
 * tab shows its page, and the tab of the page shown is underlined in the colorizer's indicator
 * colour (the theme's accent with none), with the colorizer's dividers between the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** The colours of the underline and the divider at a tab's position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /** The title of the tab at a position. */
    public interface TabTitleTextChangeCallback {
        String getTabTitle(int position);
    }

    private final TabStrip strip;
    private ViewPager viewPager;
    private Integer textColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        strip.colorizer = colorizer;
        strip.invalidate();
    }

    /** The tabs' text colour. */
    public void setTabTextColor(int color) {
        textColor = color;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(color);
        }
    }

    /** Tabs for the pager's pages, titled by the callback; the pager's page changes move the underline. */
    public void setViewPager(ViewPager pager, TabTitleTextChangeCallback titles) {
        strip.removeAllViews();
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }
        });
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(titles.getTabTitle(i));
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            final int position = i;
            tab.setOnClickListener(view -> viewPager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSelection(pager.getCurrentItem());
    }

    /** Underlines the tab at the position and scrolls it into view. */
    public void setSelection(int position) {
        strip.selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        strip.invalidate();
    }

    public int getSelection() {
        return strip.selected;
    }

    /** The tabs' row, drawing the selected tab's underline and the dividers. */
    private static final class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        TabColorizer colorizer;
        int selected;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == selected) {
                    paint.setColor(colorizer != null ? colorizer.getIndicatorColor(i) : accent());
                    canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
                }
                if (i > 0 && colorizer != null && colorizer.getDividerColor(i) != 0) {
                    paint.setColor(colorizer.getDividerColor(i));
                    canvas.drawRect(tab.getLeft(), getHeight() / 4f, tab.getLeft() + 1, getHeight() * 3 / 4f, paint);
                }
            }
        }

        private int accent() {
            TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
            return value.data;
        }
    }
}
