package com.fentazo.auctions.automation;

/** The tenant's branding file: its colours, graphics and configuration flags. */
public class BrandingResponse {

    private Colors colors;
    private Graphics graphics;
    private Configurations configurations;

    public Colors getColors() {
        return colors;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Configurations getConfigurations() {
        return configurations;
    }
}
