/*
 * An indeterminate spinner whose indeterminate drawable is tinted each time it attaches to a
 * window. The color is the brand theme color from the application's branding controller, or a grey
 * resource color when the controller or its color manager is missing. The constructors only force
 * indeterminate mode, so a later branding change shows at the next attach.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseApplication;

public class BrandedProgressBar extends ProgressBar {

    public BrandedProgressBar(Context context) {
        this(context, null, android.R.attr.progressBarStyle);
    }

    public BrandedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor the lookup through the application instance is skipped, and the
        // drawable stays untinted.
        if (isInEditMode()) {
            return;
        }

        int themeColor;
        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        if (brandingController != null && brandingController.getColorManager() != null) {
            themeColor = brandingController.getColorManager().getThemeColor();
        } else {
            themeColor = ContextCompat.getColor(getContext(), R.color.grey_45);
        }
        // MULTIPLY scales each drawable pixel by the color, so white areas take the theme color
        // and transparent areas stay transparent.
        PorterDuff.Mode filterMode = PorterDuff.Mode.MULTIPLY;
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(themeColor, filterMode);
        }
    }
}
