package androidx.camera.core.processing;

import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.svc.job.auction.GetAuctionLotsJob;

import query.QueryHandle;

/**
 * Shrunk catch-all class: the constructor's number picks which of the merged classes it is.
 * 2: the handle of a lot query of LotController (controller, query key, job): cancelling it drops
 * the query if it is still waiting to start, else cancels the running job.
 */
public final class k implements QueryHandle {
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public k(int c, Object d, Object e, Object f) {
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public void cancel() {
        if (c == 2) {
            LotController controller = (LotController) d;
            Runnable pending;
            synchronized (controller) {
                pending = (Runnable) controller.pendingJobs.remove(e);
            }
            if (pending != null) {
                controller.mainHandler.removeCallbacks(pending);
            }
            controller.loadingLots.remove(e);
            ((GetAuctionLotsJob) f).cancel();
        }
    }
}
