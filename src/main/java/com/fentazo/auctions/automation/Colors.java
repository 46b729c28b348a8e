package com.fentazo.auctions.automation;

/** The colours of the branding file ("colors"), as hex strings such as "#1A2B3C". */
public class Colors {

    private String themeColor;
    private String statusBarColor;
    private String watchStarColor;
    private String btnTextColor;
    private String btnThemeColor;
    private String btnThemePressedColor;
    private String loginBGColor;
    private boolean usingLightStatusBar;
    private boolean usesWhiteMenu;
    private boolean usesWhiteTheme;

    public String getThemeColor() {
        return themeColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getWatchStarColor() {
        return watchStarColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public boolean isUsingLightStatusBar() {
        return usingLightStatusBar;
    }

    public boolean isUsesWhiteMenu() {
        return usesWhiteMenu;
    }

    public boolean isUsesWhiteTheme() {
        return usesWhiteTheme;
    }

    public String getBtnThemeColor() {
        return btnThemeColor;
    }

    public String getBtnThemePressedColor() {
        return btnThemePressedColor;
    }

    public String getLoginBGColor() {
        return loginBGColor;
    }
}
