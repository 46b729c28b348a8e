package com.fentazo.auctions;

/**
 * The sell process's intro page: shown over the first page, it starts the steps.
 */
public abstract class ConsignmentIntroBaseFragment extends SellProcessPageFragment {
}
