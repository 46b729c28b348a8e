package com.fentazo.auctions.automation;

/** A text of the branding file's configuration, such as the brand's title for artists. */
public class BrandedString {

    private String text;

    public String getText() {
        return text;
    }
}
