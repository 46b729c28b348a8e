/*
 * Background job that fetches one auction lot's details, attaches the registered user's bid when
 * one exists, and reports the outcome on the default EventBus. onRun posts a
 * LotDetailsResponseEvent on success. Any throwable lands in shouldReRunOnThrowable, which posts a
 * LotDetailsErrorEvent instead and stops retries.
 */
package jobs;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class LoadLotDetailsJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final transient UserController userController;
    public final String lotId;

    public LoadLotDetailsJob(String lotId) {
        // Priority 1000, in group load-lot-details so such jobs run one at a time, and only while
        // a network is available.
        super(new Params(1000)
                      .groupBy("load-lot-details")
                      .requireNetwork());
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.userController = BaseApplication.getAppInstance().getUserController();
        this.lotId = lotId;
    }

    @Override
    public void onRun() throws IOException {
        LogUtil.LOGD("a", "onRun()");
        String id = this.lotId;
        // A null lotId makes the job finish without posting any event.
        if (id != null) {
            AuctionsApiServiceAdapter service = this.apiService;
            AuctionLotDetailEntry response = service.getAuctionLotDetails(id).response;

            // Bids are looked up only for registered users, keyed by auction id and lot id; a null
            // result leaves the response as fetched.
            if (AuthController.getInstance().isRegistered()) {
                BidEntry bid;
                if ((bid = this.userController.findBid(response.getAuction().getId(),
                response.getId())) != null)
                    response.setBidEntry(bid);
            }

            LotDetailsResponseEvent event = new LotDetailsResponseEvent(id, response);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LotDetailsErrorEvent event = new LotDetailsErrorEvent(throwable, lotId);
        EventBus.getDefault()
                .post(event);
        // Returning false tells the queue not to rerun the job.
        return false;
    }

    @Override
    public void onAdded() {}
}
