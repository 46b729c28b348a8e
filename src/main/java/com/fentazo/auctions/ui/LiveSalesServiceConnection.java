/*
 * Connects LiveSalesActivity to its service. On connect it stores the service taken from a
 * LiveSalesServiceBinder and marks it bound; on disconnect it clears the service reference.
 */
package com.fentazo.auctions.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import services.LiveSalesServiceBinder;

public final class LiveSalesServiceConnection implements ServiceConnection {

    public final LiveSalesActivity liveSalesActivity;

    public LiveSalesServiceConnection(LiveSalesActivity liveSalesActivity) {
        this.liveSalesActivity = liveSalesActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // onLiveSalesServiceConnected runs even for a binder of another type, and then the service
        // field and bound flag stay unchanged.
        if (binder instanceof LiveSalesServiceBinder) {
            liveSalesActivity.liveSalesService = ((LiveSalesServiceBinder) binder).service;
            liveSalesActivity.isServiceBound = true;
        }
        liveSalesActivity.onLiveSalesServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // isServiceBound is not reset here, so it can stay true while liveSalesService is null.
        liveSalesActivity.liveSalesService = null;
    }
}
