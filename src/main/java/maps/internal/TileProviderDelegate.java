/*
 * Binder interface with one call that returns a tile for three integer arguments.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface TileProviderDelegate extends IInterface {
    Tile getTile(int i, int i2, int i3) throws RemoteException;
}
