package bidding;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import bidjobs.SubmitBidJob;

/**
 * Jumps the bid: places the amount given (its bid, not a maximum) on the lot at once, above the
 * next increment. Answers as a bid does.
 */
public final class JumpTheBidJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final String lotId;
    public final BidEntry bidEntry;

    public JumpTheBidJob(String auctionId, String lotId, BidEntry bidEntry) {
        super(x_2.l(1000, "jump-the-bid"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.lotId = lotId;
        this.bidEntry = bidEntry;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(new BidSubmitResponseEvent(
                SubmitBidJob.readHighBid(apiService.submitBidForLot(auctionId, lotId, bidEntry))));
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new BidSubmitErrorEvent(lotId, throwable));
        return false;
    }
}
