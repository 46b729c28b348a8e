package com.google.android.gms.maps.model;

import maps.internal.AbstractTileProviderDelegateStub;

/**
 * Serves a TileProvider's tiles through the remote tile-provider interface.
 */
public final class m_2 extends AbstractTileProviderDelegateStub {
    public final TileProvider provider;

    public m_2(TileProvider provider) {
        this.provider = provider;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return this.provider.getTile(x, y, zoom);
    }
}
