/*
 * Acts on a dialog choice by queuing background work; kind selects the branch and data carries its
 * payload. Kind 0 treats data as a GroupEntry and queues a GroupEntryJob for the group's auction
 * on the GroupController's job manager, at most once per auction ID. Any other kind treats data as
 * an AuctionSummaryEntry, gets the registration for that auction from the user controller or makes
 * a new one, sets its shipping method from the clicked button, and queues an
 * UpdateRegistrationEntryJob on the application's job manager.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;

import com.fentazo.auctions.controller.GroupController;
import com.fentazo.auctions.svc.job.user.UpdateRegistrationEntryJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

import java.util.HashSet;

import jobs.GroupEntryJob;

public final class GroupShippingDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity activity;
    /**
     * Untyped payload whose expected class depends on kind; a mismatch throws ClassCastException
     * in onClick.
     */
    public final Object data;

    public GroupShippingDialogClickListener(BaseActivity baseActivity, Object object, int n) {
        this.kind = n;
        this.activity = baseActivity;
        this.data = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                GroupDetailsActivity groupDetailsActivity = (GroupDetailsActivity)this.activity;
                GroupController groupController = groupDetailsActivity.groupController;
                String auctionId = groupDetailsActivity.group.getAuction().getId();
                GroupEntry groupEntry = (GroupEntry)this.data;
                HashSet requestedAuctionIds = groupController.requestedAuctionIds;
                // Queue the job only once per auction
                if (!requestedAuctionIds.contains(auctionId)) {
                    // The ID is recorded before the job is queued, so a later tap for the same
                    // auction is ignored even while the first job is still pending.
                    requestedAuctionIds.add(auctionId);
                    GroupEntryJob groupEntryJob = new GroupEntryJob(auctionId, groupEntry);
                    groupController.jobManager.addJobInBackground(groupEntryJob);
                }
                return;
            }
            default: {
                AuctionSummaryEntry auctionSummaryEntry = (AuctionSummaryEntry)this.data;
                RegistrationEntry registrationEntry = BaseApplication.getAppInstance().getUserController().findRegistration(auctionSummaryEntry.getId());
                if (registrationEntry == null) {
                    // No stored registration, so a new one is built, keyed only by this auction's
                    // ID.
                    registrationEntry = new RegistrationEntry();
                    registrationEntry.setAuctionId(auctionSummaryEntry.getId());
                }
                // Button index 1 selects local-pickup; any other index, such as 0 or a negative
                // constant like BUTTON_POSITIVE, sets the method to null.
                String string = n != 1 ? null : "local-pickup";
                registrationEntry.setShippingMethod(string);
                UpdateRegistrationEntryJob updateRegistrationEntryJob = new UpdateRegistrationEntryJob(registrationEntry.getAuctionId(), registrationEntry);
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(updateRegistrationEntryJob);
                return;
            }
        }
    }
}
