/*
 * Enumerates the three modes WRITE, EDIT and SHOW_ALL, with no behavior attached.
 */
package com.fentazo.auctions.ui;

public enum ProcessMode {
    WRITE,
    EDIT,
    SHOW_ALL;

}
