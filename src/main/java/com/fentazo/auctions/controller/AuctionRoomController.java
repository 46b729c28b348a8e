/*
 * Stops requests for one auction, and joins of one auction room, from being queued twice while the
 * first is still running. loadAuction and joinRoom record an id in a set and submit a background
 * job only if that id was absent. The EventBus handlers, registered by the constructor and run on
 * the main thread, remove the id when the matching response or error event arrives, which lets the
 * same request be sent again.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.text.TextUtils;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.event.LotsSummaryFailedEvent;
import com.fentazo.auctions.event.LotsSummarySuccessEvent;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.auction.GetAuctionJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotsSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;

import roomjobs.JoinRoomJob;

public final class AuctionRoomController {

    /**
     * Entries are removed by a response's request key or by an error's message text, so an error
     * clears an entry only when its message equals that key.
     */
    public final HashSet<String> pendingAuctionRequests = new HashSet<>();
    /**
     * Auction ids that have a GetAuctionJob running; on completion they are matched loosely, by
     * substring.
     */
    public final HashSet<String> requestedAuctionIds = new HashSet<>();
    /**
     * Auction ids that have a JoinRoomJob running, released by the join response or join error for
     * the same id.
     */
    public final HashSet<String> joinedRoomIds = new HashSet<>();
    public final JobManager jobManager;

    public AuctionRoomController(JobManager jobManager) {
        this.jobManager = jobManager;
        // Registering here means each instance receives the onEventMainThread callbacks for as
        // long as the bus holds it.
        EventBus.getDefault().register(this);
    }

    public final void loadAuction(String auctionId) {
        // A null or empty id is never recorded, so it queues a job on every call; a recorded id
        // blocks more jobs until its response or error removes it.
        if (requestedAuctionIds.contains(auctionId)) return;
        if (!TextUtils.isEmpty(auctionId))
            requestedAuctionIds.add(auctionId);
        GetAuctionJob auctionJob = new GetAuctionJob(auctionId);
        jobManager.addJobInBackground(auctionJob);
    }

    public final void joinRoom(Context context, AuctionSummaryEntry auctionEntry) {
        // The analytics event is sent on every call, even when the join is skipped as a duplicate.
        AnalyticsUtils.getInstance().trackEvent("App", "UserEvent", "Join Room", null);
        if (joinedRoomIds.contains(auctionEntry.getId())) return;
        joinedRoomIds.add(auctionEntry.getId());
        JoinRoomJob joinRoomJob = new JoinRoomJob(context, auctionEntry);
        jobManager.addJobInBackground(joinRoomJob);
    }

    //region event handling
    public void onEventMainThread(LotsSummarySuccessEvent event) {
        LotsSummaryEntry summaryEntry = event.summary;
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        pendingAuctionRequests.remove(event.requestKey);
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        pendingAuctionRequests.remove(event.message);
    }

    public void onEventMainThread(AuctionResponseEvent event) {
        Iterator<String> iterator = requestedAuctionIds.iterator();
        while (iterator.hasNext()) {
            String requestedId = iterator.next();
            // Matching works by substring in either direction, so a response for "A12" clears a
            // requested "A1" or "A123"; only the first match in set iteration order is removed.
            if (event.auction.getId().contains(requestedId) || requestedId.contains(event.auction.getId())) {
                iterator.remove();
                break;
            }
        }
    }

    public void onEventMainThread(AuctionRequestErrorEvent event) {
        Iterator<String> iterator = requestedAuctionIds.iterator();
        while (iterator.hasNext()) {
            String requestedId = iterator.next();
            // The error has no id field, so its message text is tested against the requested ids
            // in the same two-way way.
            if (event.message.contains(requestedId) || requestedId.contains(event.message)) {
                iterator.remove();
                break;
            }
        }
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        // The response and the error both release the id, so a later joinRoom for that auction
        // queues a new job.
        joinedRoomIds.remove(event.getAuction().getId());
    }

    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        joinedRoomIds.remove(event.getAuction().getId());
    }

    public void onEventMainThread(LotsSummaryFailedEvent e) {
        e.getError();
    }
    //endregion
}
