/*
 * Stands in for Glide's request manager connectivity listener as the app's shrunk code names it:
 * the request manager it belongs to and its request tracker, whose requests restart when the
 * connection comes back.
 */
package imageloading;

import com.bumptech.glide.RequestManager;

import androidx.activity.compose.i_2;

public final class ConnectivityListener {

    public RequestManager requestManager;
    public i_2 requestTracker;
}
