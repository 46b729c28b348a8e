package com.fentazo.auctions;

/**
 * The screen hosting the sell process's pages (SellProcessActivity): the pages move through it.
 */
public interface SellProcessNavigationListener {
}
