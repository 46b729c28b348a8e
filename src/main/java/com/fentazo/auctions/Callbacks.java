package com.fentazo.auctions;

/**
 * A screen that takes the image ImageChooserDialogFragment's choice brings (camera or gallery).
 */
public interface Callbacks {
}
