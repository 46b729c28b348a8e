package jobs;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Sets how many lots of one either-or group of the customer's the customer takes (its quantity),
 * then refreshes the customer; both events carry the auction id, which GroupController clears.
 */
public final class GroupEntryJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final GroupEntry groupEntry;

    public GroupEntryJob(String auctionId, GroupEntry groupEntry) {
        super(x_2.l(1000, "group-entry"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.groupEntry = groupEntry;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public void onRun() throws Throwable {
        apiService.setQuantity(auctionId, new EitherOrEntry(new GroupEntry[] {groupEntry}));
        EventBus.getDefault().post(new SetQuantityResponseEvent(auctionId));
        BaseApplication.getAppInstance().getUserController().refreshUserDetails();
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        SetQuantityErrorEvent event = new SetQuantityErrorEvent(throwable);
        event.message = auctionId;
        EventBus.getDefault().post(event);
        return false;
    }
}
