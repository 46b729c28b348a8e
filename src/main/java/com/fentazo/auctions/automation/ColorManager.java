package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The app's colours: the branding file's when the brand is automated, else the bundled ones.
 */
public class ColorManager extends Manager {

    private final Context mContext;
    private final Colors mColors;

    public ColorManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        mContext = context;
        mColors = isBrandAutomated() ? brandingResponse.getColors() : null;
    }

    private int color(String brandColor, int bundledColor) {
        return brandColor != null ? Color.parseColor(brandColor) : ContextCompat.getColor(mContext, bundledColor);
    }

    public int getThemeColor() {
        return color(mColors == null ? null : mColors.getThemeColor(), R.color.theme_color);
    }

    public int getStatusBarColor() {
        return color(mColors == null ? null : mColors.getStatusBarColor(), R.color.status_bar_color);
    }

    public Integer getBtnTextColor() {
        return color(mColors == null ? null : mColors.getBtnTextColor(), R.color.white);
    }

    public int getWatchStarColor() {
        return color(mColors == null ? null : mColors.getWatchStarColor(), R.color.watch_star_color);
    }
}
