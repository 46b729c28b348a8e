package roomjobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JoinRoomDataHolder;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

/**
 * Joins an auction's live room on the auctions server; the answer (the room's socket, the
 * customer) is handed to the room's screen, which it opens, through the data holders.
 */
public class JoinRoomJob extends BaseJob {

    private final transient Context context;
    private final transient AuctionsApiServiceAdapter apiService;
    private final AuctionSummaryEntry auction;

    public JoinRoomJob(Context context, AuctionSummaryEntry auction) {
        super(r2_2.h(1000, "join-room"));
        this.context = context;
        this.auction = auction;
        this.apiService = BaseApplication.getAppInstance().getApiService();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        JoinRoomResponse response = apiService.joinRoom(auction.getId());
        if (response == null) {
            apiService.generateNullResponseException();
        } else if (response.hasError()) {
            EventBus.getDefault().post(new LiveSales.JoinRoomErrorEvent(new Throwable(response.getError().getMessage()), auction));
        } else {
            JoinRoomDataHolder.setData(response);
            AuctionSummaryEntryDataHolder.setData(response.getAuction() != null ? response.getAuction() : auction);
            EventBus.getDefault().post(new LiveSales.JoinRoomResponseEvent(response));
            Intent intent = new Intent(context, LiveSalesActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new LiveSales.JoinRoomErrorEvent(throwable, auction));
        return false;
    }
}
