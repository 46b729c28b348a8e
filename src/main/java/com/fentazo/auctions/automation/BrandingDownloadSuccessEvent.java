package com.fentazo.auctions.automation;

import java.io.File;

/**
 * Posted when the branding is ready; brandingFile is its downloaded configuration, or null when the built-in branding is used.
 */
public final class BrandingDownloadSuccessEvent {

    public final File brandingFile;

    public BrandingDownloadSuccessEvent(File brandingFile) {
        this.brandingFile = brandingFile;
    }
}
