package com.fentazo.auctions.automation;

/** The image addresses of the branding file ("graphics"). */
public class Graphics {

    private String logo3x;
    private String logoLogin;
    private String splashScreenLogo3x;

    public String getLogo3x() {
        return logo3x;
    }

    public String getLogoLogin() {
        return logoLogin;
    }

    public String getSplashScreenLogo3x() {
        return splashScreenLogo3x;
    }
}
