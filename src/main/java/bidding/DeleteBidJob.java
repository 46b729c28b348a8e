package bidding;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Deletes the customer's bid on one lot; the events carry the lot id.
 */
public final class DeleteBidJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final String lotId;

    public DeleteBidJob(String auctionId, String lotId) {
        super(x_2.l(1000, "delete-bid"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.lotId = lotId;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public void onRun() throws Throwable {
        apiService.deleteBidForLot(auctionId, lotId);
        EventBus.getDefault().post(new DeleteBidResponseEvent(lotId));
        BaseApplication.getAppInstance().getUserController().refreshUserDetails();
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteBidErrorEvent(lotId, throwable));
        return false;
    }
}
