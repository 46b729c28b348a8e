/*
 * Stands in for Auth0 Lock's screen theme (com.auth0.android:lock is not in the build; see Lock):
 * the header's title and logo (a resource, or the branding's logo address), its colours, the
 * primary colours of the buttons, the background and the submit button's background.
 */
package com.auth0.android.lock.internal.configuration;

import android.graphics.drawable.StateListDrawable;

public class Theme {

    private final int headerTitle;
    private final int headerLogo;
    private final String headerLogoUrl;
    private final int headerColor;
    private final int headerTitleColor;
    private final int primaryColor;
    private final int darkPrimaryColor;
    private final int submitColor;
    private final int backgroundColor;
    private final StateListDrawable submitBackground;

    public Theme(int headerTitle, int headerLogo, String headerLogoUrl, int headerColor, int headerTitleColor,
                 int primaryColor, int darkPrimaryColor, int submitColor, int backgroundColor,
                 StateListDrawable submitBackground) {
        this.headerTitle = headerTitle;
        this.headerLogo = headerLogo;
        this.headerLogoUrl = headerLogoUrl;
        this.headerColor = headerColor;
        this.headerTitleColor = headerTitleColor;
        this.primaryColor = primaryColor;
        this.darkPrimaryColor = darkPrimaryColor;
        this.submitColor = submitColor;
        this.backgroundColor = backgroundColor;
        this.submitBackground = submitBackground;
    }

    public int getHeaderTitle() {
        return headerTitle;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public StateListDrawable getSubmitBackground() {
        return submitBackground;
    }
}
