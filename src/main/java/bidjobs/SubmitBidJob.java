package bidjobs;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import bidding.BidRequestException;

/**
 * Places the customer's bid (or maximum bid) on one lot of an auction they are registered for.
 * The answer's response is the lot's high bid after this one; the error event carries the lot id,
 * which PendingRequestController clears.
 */
public final class SubmitBidJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final String lotId;
    public final BidEntry bidEntry;

    public SubmitBidJob(String auctionId, String lotId, BidEntry bidEntry) {
        super(x_2.l(1000, "submit-bid"));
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
        JsonObject answer = apiService.submitBidForLot(auctionId, lotId, bidEntry);
        EventBus.getDefault().post(new BidSubmitResponseEvent(readHighBid(answer)));
        BaseApplication.getAppInstance().getUserController().refreshUserDetails();
    }

    /** The high bid in a bid answer, or the answer's message as a BidRequestException. */
    public static TimedAuctionBidEntry readHighBid(JsonObject answer) throws Exception {
        if (answer == null || !answer.has("response") || !answer.get("response").isJsonObject()) {
            throw new BidRequestException(answer != null && answer.has("message")
                    ? answer.get("message").getAsString() : "The bid was not taken");
        }
        return (TimedAuctionBidEntry) JsonParser.getInstance().fromJson(answer.get("response").toString(), TimedAuctionBidEntry.class);
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new BidSubmitErrorEvent(lotId, throwable));
        return false;
    }
}
