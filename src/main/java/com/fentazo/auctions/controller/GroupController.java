package com.fentazo.auctions.controller;

import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

/**
 * Keeps one either-or group request (GroupEntryJob) per auction in flight: requestedAuctionIds
 * holds the auctions asked for until the answer or the error comes.
 */
public final class GroupController {

    public final HashSet<String> requestedAuctionIds = new HashSet<>();
    public final JobManager jobManager;

    public GroupController(JobManager jobManager) {
        this.jobManager = jobManager;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SetQuantityResponseEvent event) {
        requestedAuctionIds.remove(event.lotId);
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        requestedAuctionIds.remove(event.message);
    }
}
