/*
 * Server side of the tile provider binder interface: it decodes transaction 1 into three ints,
 * calls getTile on this object, and writes a presence flag followed by the tile.
 */
package maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.m_2;

public abstract class AbstractTileProviderDelegateStub extends BinderStub implements TileProviderDelegate {
    public static final int MARKER;

    static {
        MARKER = 0;
    }

    public AbstractTileProviderDelegateStub() {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate", 0);
    }

    public final boolean handleTransaction(int transactionCode, Parcel in, Parcel out, int i2) {
        // Any code other than 1 returns false, so BinderStub.onTransact reports the transaction as
        // not handled.
        if (transactionCode != 1) {
            return false;
        }
        int readInt = in.readInt();
        int readInt2 = in.readInt();
        int readInt3 = in.readInt();
        ParcelWriter.enforceNoDataAvail(in);
        Tile tile = ((m_2) this).getTile(readInt, readInt2, readInt3);
        out.writeNoException();
        // A null tile is sent as a single 0; otherwise the flag 1 is followed by the parcelled
        // tile, which is the layout TileProviderDelegateProxy.getTile reads back.
        if (tile == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            tile.writeToParcel(out, 1);
        }
        return true;
    }
}
