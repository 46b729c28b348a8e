/*
 * Empty marker interface with no methods.
 */
package com.fentazo.auctions;

public interface SelectionMarker {
}
