package services;

import android.os.Binder;

/**
 * The binder of the timed-auction updates service: it hands the bound screen the service itself.
 */
public final class LiveSalesServiceBinder extends Binder {

    public final TimedAuctionService service;

    public LiveSalesServiceBinder(TimedAuctionService service) {
        this.service = service;
    }
}
