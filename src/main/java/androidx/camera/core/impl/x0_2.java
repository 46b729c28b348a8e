package androidx.camera.core.impl;

import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.svc.job.auction.GetAuctionLotsJob;

/**
 * Shrunk catch-all runnable: the constructor's number picks which of the merged classes it is.
 * 6: LotController's delayed lot query (controller, query key, job): once due, it leaves the
 * pending jobs, marks its query loading and queues the job.
 */
public final class x0_2 implements Runnable {
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public x0_2(int c, Object d, Object e, Object f) {
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public void run() {
        if (c == 6) {
            LotController controller = (LotController) d;
            synchronized (controller) {
                controller.pendingJobs.remove(e);
            }
            controller.loadingLots.add(e);
            controller.jobManager.addJobInBackground((GetAuctionLotsJob) f);
        }
    }
}
