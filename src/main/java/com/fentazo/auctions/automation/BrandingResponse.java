package com.fentazo.auctions.automation;

/** The tenant's branding file: its colours, graphics and configuration flags. */
public class BrandingResponse {

    private Colors colors;
    private Graphics graphics;
    private Configurations configurations;
    private String webmoduleUrl;

    public Colors getColors() {
        return colors;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Configurations getConfigurations() {
        return configurations;
    }

    /** The tenant's web site for lots, which shared links point at. */
    public String getWebmoduleUrl() {
        return webmoduleUrl;
    }
}
