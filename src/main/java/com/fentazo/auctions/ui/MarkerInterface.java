/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package com.fentazo.auctions.ui;

public interface MarkerInterface {
}
