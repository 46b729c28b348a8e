package com.fentazo.auctions;

/**
 * The screen that hosts ArtistQueryFragment (WatchedArtistsActivity): the fragment closes it and
 * opens an artist's lots from it.
 */
public interface CommandQueue {
}
