/*
 * Tracks user requests that are still running, one set of ids per kind: bids, quantity changes,
 * registrations, group deletions, max-spend updates and bid deletions. submitBid records a lot id
 * and queues a SubmitBidJob, and it refuses a second bid on that lot until the id is released. The
 * EventBus handlers, registered in the constructor and run on the main thread, release the ids.
 * Success events release by a typed id field and error events by their message text, so an error
 * clears an entry only when its message is exactly that id.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

import bidjobs.SubmitBidJob;

public final class PendingRequestController {

    /**
     * Lot ids that have a bid job running; at most one bid per lot can be outstanding.
     */
    public final HashSet<String> pendingBidLotIds = new HashSet<>();
    public final HashSet<String> pendingQuantityLotIds = new HashSet<>();
    public final HashSet<String> pendingRegistrations = new HashSet<>();
    public final HashSet<String> pendingGroupDeletions = new HashSet<>();
    public final HashSet<String> pendingMaxSpendableUpdates = new HashSet<>();
    public final HashSet<String> pendingBidDeletions = new HashSet<>();
    public final JobManager jobManager;

    public PendingRequestController(JobManager jobManager) {
        this.jobManager = jobManager;
        // Registration makes every instance a subscriber, so each one receives the events below
        // for as long as the bus holds it.
        EventBus.getDefault().register(this);
    }

    public final void submitBid(String auctionId, String lotId, BidEntry bidEntry) {
        // A second call for a pending lot returns silently, so that bid is dropped rather than
        // queued behind the first.
        if (pendingBidLotIds.contains(lotId)) return;
        pendingBidLotIds.add(lotId);
        SubmitBidJob submitBidJob = new SubmitBidJob(auctionId, lotId, bidEntry);
        jobManager.addJobInBackground(submitBidJob);
    }

    //region event handling
    public void onEventMainThread(ConsignItemErrorEvent event) {
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
    }

    public void onEventMainThread(BidSubmitResponseEvent event) {
        // Each level is null-checked because a response may carry a live bid, a timed bid or only
        // an array of bids.
        if (event != null) {
            BidEntry responseBid = event.bid;
            // The live bid takes precedence; the timed bid's auction lot id is used only when bid
            // is null.
            if (responseBid != null) {
                pendingBidLotIds.remove(responseBid.getLotId());
            } else {
                TimedAuctionBidEntry timedBid = event.timedBid;
                if (timedBid != null) {
                    pendingBidLotIds.remove(timedBid.getAuctionLotId());
                }
            }

            // This runs on top of the checks above, so one response can release two different lot
            // ids.
            if (event.bids != null && event.bids.length > 0) {
                // A response carrying only a bids array is cleared by the first entry's lot id.
                pendingBidLotIds.remove(event.bids[0].getLotId());
            }
        }
    }

    public void onEventMainThread(BidSubmitErrorEvent event) {
        if (event != null) {
            String message = event.message;
            // The message text itself is removed as a lot id; a null message leaves the set
            // unchanged.
            if (message != null) {
                pendingBidLotIds.remove(message);
            }
        }
    }

    public void onEventMainThread(SetQuantityResponseEvent event) {
        if (event != null) {
            pendingQuantityLotIds.remove(event.lotId);
        }
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        if (event != null) {
            String message = event.message;
            if (message != null) {
                pendingQuantityLotIds.remove(message);
            }
        }
    }

    /**
     * Registrations are released by auction id on success and by the failure message otherwise.
     */
    public void onEventMainThread(AuctionRegistrationSuccessEvent event) {
        if (event != null) {
            pendingRegistrations.remove(event.auctionId);
        }
    }

    public void onEventMainThread(AuctionRegistrationFailedEvent event) {
        if (event != null) {
            pendingRegistrations.remove(event.message);
        }
    }

    /**
     * Group deletions are keyed by group id; the error path reuses the message as that key.
     */
    public void onEventMainThread(DeleteGroupResponseEvent event) {
        if (event != null) {
            pendingGroupDeletions.remove(event.groupId);
        }
    }

    public void onEventMainThread(DeleteGroupErrorEvent event) {
        if (event != null) {
            pendingGroupDeletions.remove(event.message);
        }
    }

    /**
     * Max-spend updates are released by auction id, or by the error's message on failure.
     */
    public void onEventMainThread(UpdateMaxSpendableResponseEvent event) {
        if (event != null) {
            pendingMaxSpendableUpdates.remove(event.auctionId);
        }
    }

    public void onEventMainThread(UpdateMaxSpendableErrorEvent event) {
        if (event != null) {
            pendingMaxSpendableUpdates.remove(event.message);
        }
    }

    /**
     * Bid deletions are keyed by bid id, matched on error through the message text.
     */
    public void onEventMainThread(DeleteBidResponseEvent event) {
        if (event != null) {
            pendingBidDeletions.remove(event.bidId);
        }
    }

    public void onEventMainThread(DeleteBidErrorEvent event) {
        if (event != null) {
            pendingBidDeletions.remove(event.message);
        }
    }
    //endregion
}
