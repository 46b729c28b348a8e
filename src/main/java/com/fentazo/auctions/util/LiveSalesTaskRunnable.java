/*
 * Runnable bound to one LiveSalesBasePresenter that, when run, triggers the step its task number
 * selects: 0 a scheduled update, 1 a scheduled refresh, anything else reEnableBidding.
 */
package com.fentazo.auctions.util;

public final class LiveSalesTaskRunnable implements Runnable {
    public final int taskId;
    /**
     * Held in a final field, so the presenter stays strongly reachable for as long as this
     * runnable is queued or referenced.
     */
    public final LiveSalesBasePresenter presenter;

    public LiveSalesTaskRunnable(LiveSalesBasePresenter liveSalesBasePresenter, int taskId) {
        this.taskId = taskId;
        this.presenter = liveSalesBasePresenter;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                LiveSalesBasePresenter.runScheduledUpdate(this.presenter);
                return;
            case 1:
                LiveSalesBasePresenter.runScheduledRefresh(this.presenter);
                return;
            default:
                this.presenter.reEnableBidding();
                return;
        }
    }
}
