package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The app's colours: the branding file's when the brand is automated, else the bundled ones.
 */
public class ColorManager extends Manager {

    private final Context mContext;
    private final Colors mColors;

    /** The bundled colours, for a screen shown before the branding is loaded. */
    public ColorManager(Context context) {
        this(context, null);
    }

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

    public int getBtnThemeColor() {
        return color(mColors == null ? null : mColors.getBtnThemeColor(), R.color.theme_color);
    }

    public int getBtnThemePressedColor() {
        return color(mColors == null ? null : mColors.getBtnThemePressedColor(), R.color.status_bar_color);
    }

    public int getLoginBGColor() {
        return color(mColors == null ? null : mColors.getLoginBGColor(), R.color.white);
    }

    /** The bid label of a lot the user is winning. */
    public int getWinningLabelTextColor() {
        return ContextCompat.getColor(mContext, R.color.status_text_winning);
    }

    /** The bid label in a list of a lot the user is bidding on. */
    public int getBiddingLabelTextColor() {
        return getThemeColor();
    }

    /** The bid label of a lot the user is outbid on. */
    public int getOverlayOutbid() {
        return ContextCompat.getColor(mContext, R.color.status_text_outbid);
    }

    /** The user's max bid in an outbid lot's label. */
    public int getOutBidMaxLabelColor() {
        return getOverlayOutbid();
    }

    /** The current bid's label. */
    public int getCurrentBidLabelColor() {
        return ContextCompat.getColor(mContext, R.color.status_text_currentbid_premium);
    }

    /** The bid label of a lot with the user's bid. */
    public int getOverlayBidding() {
        return getThemeColor();
    }

    /** The label of a lot with no bids, or closed. */
    public int getTextColorSold() {
        return ContextCompat.getColor(mContext, R.color.grey_45);
    }

    /**
     * A button background from the drawable in the button colours of the type: pressed in the
     * pressed colour, else in the button colour. TYPE_COLOR_LOGIN_REGISTER_BUTTON is the sign-in
     * and sign-up button; other types take the theme colour.
     */
    public StateListDrawable getThemedButtonBackground(int drawableRes, String type) {
        boolean loginButton = "TYPE_COLOR_LOGIN_REGISTER_BUTTON".equals(type);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed},
                tinted(drawableRes, loginButton ? getBtnThemePressedColor() : getStatusBarColor()));
        background.addState(new int[0], tinted(drawableRes, loginButton ? getBtnThemeColor() : getThemeColor()));
        return background;
    }

    private Drawable tinted(int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
