package com.fentazo.auctions.automation;

import events.ThrowableEvent;

/**
 * Posted when the tenant's branding could not be loaded.
 */
public final class BrandingDownloadErrorEvent extends ThrowableEvent {

    public BrandingDownloadErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
