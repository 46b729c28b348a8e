/*
 * Abstract subclass of SellProcessImagesBaseFragment that adds only a DEFAULT_STATE constant of 0.
 */
package com.fentazo.auctions;

public abstract class SellProcessImageStepFragment extends SellProcessImagesBaseFragment {
    public static final int DEFAULT_STATE = 0;
}
