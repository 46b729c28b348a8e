/*
 * Shared base for branding managers. It decides once whether the brand is automated, then answers
 * theme questions from the response colours or from app resources.
 */
package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.brentwoodwine.R;

abstract class Manager {

    private final Context mContext;
    private final BrandingResponse mBrandingResponse;
    private final boolean mIsBrandAutomated;

    public Manager(final Context context, BrandingResponse brandingResponse) {
        mContext = context;
        mBrandingResponse = brandingResponse;
        // Automated only when a response with colours is present, which lets the getters below
        // call getColors() without a null check.
        mIsBrandAutomated = mBrandingResponse != null && mBrandingResponse.getColors() != null;
    }

    public boolean isBrandAutomated() {
        return mIsBrandAutomated;
    }

    public boolean isUsingLightStatusBar() {
        return mIsBrandAutomated && mBrandingResponse.getColors().isUsingLightStatusBar();
    }

    public boolean isUsingThemedSplash() {
        return mContext.getResources().getBoolean(R.bool.themed_splash_enabled);
    }

    /**
     * When not automated, a white menu means the dark_menu_enabled resource is false; the white
     * theme below uses the same inversion.
     */
    public boolean isUsingWhiteMenu() {
        return mIsBrandAutomated
                ? mBrandingResponse.getColors().isUsesWhiteMenu()
                : !mContext.getResources().getBoolean(R.bool.dark_menu_enabled);
    }

    public boolean isUsingWhiteTheme() {
        return mIsBrandAutomated
                ? mBrandingResponse.getColors().isUsesWhiteTheme()
                : !mContext.getResources().getBoolean(R.bool.dark_theme_enabled);
    }

}
