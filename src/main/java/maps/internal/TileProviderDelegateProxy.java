/*
 * Client side of the tile provider call: it writes three ints after the token parcel from
 * obtainAndWriteInterfaceToken, sends transaction 1, and rebuilds the tile from the reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

import binder.BinderProxy;

public final class TileProviderDelegateProxy extends BinderProxy implements TileProviderDelegate {
    public TileProviderDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate", 2);
    }

    public final Tile getTile(int i, int i2, int i3) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeInt(i);
        data.writeInt(i2);
        data.writeInt(i3);
        Parcel reply = transactAndReadException(data, 1);
        Parcelable.Creator<Tile> creator = Tile.CREATOR;
        int marker = ParcelWriter.MARKER;
        // A leading 0 means no tile and gives null; any other value makes Tile.CREATOR read the
        // tile, mirroring what AbstractTileProviderDelegateStub writes.
        Tile tile = (Tile) (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
        // The reply is recycled only after the tile has been read from it.
        reply.recycle();
        return tile;
    }
}
