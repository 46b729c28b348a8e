/*
 * Declares no members; types implement it only to carry the marker type.
 */
package com.fentazo.auctions;

public interface PlainMarker {
}
