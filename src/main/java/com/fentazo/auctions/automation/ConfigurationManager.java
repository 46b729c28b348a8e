package com.fentazo.auctions.automation;

import android.content.Context;

/**
 * The brand's configuration flags: the branding file's when the brand is automated, else an
 * empty set whose flags all read as not set.
 */
public class ConfigurationManager extends Manager {

    private final Configurations mConfigurations;

    public ConfigurationManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        mConfigurations = brandingResponse != null && brandingResponse.getConfigurations() != null
                ? brandingResponse.getConfigurations() : new Configurations();
    }

    public Configurations getConfigurations() {
        return mConfigurations;
    }
}
