package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.os.Bundle;

import com.fentazo.auctions.DeviceSession;
import com.fentazo.auctions.DeviceSessionListener;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.GroupController;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * An either-or group of the customer's bids, opened from the bid screen (the lot bid on, group,
 * and the group, selectedGroup): its name as the title and its quantity (DeviceSession); a new
 * quantity, once confirmed (GroupShippingDialogClickListener kind 0), goes to the server through
 * GroupEntryJob, and the group is shown again as the refreshed registration has it.
 */
public class GroupDetailsActivity extends ToolbarActivity implements DeviceSessionListener {

    public final GroupController groupController = BaseApplication.getAppInstance().getGroupController();
    public AuctionLotSummaryEntry group;
    public GroupEntry selectedGroup;

    @Override
    public int getContentView() {
        return R.layout.activity_placebid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = getIntent().getParcelableExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry");
        selectedGroup = getIntent().getParcelableExtra("com.fentazo.auctions.ui.selectedGroupEntry");
        if (selectedGroup != null) {
            setTitle(selectedGroup.getName());
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment, DeviceSession.newInstance(selectedGroup))
                        .commitNow();
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A quantity picked: asks to confirm taking that many lots of the group. */
    @Override
    public void onItemSelected(Object item) {
        String quantity = String.valueOf(item);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.group_quantity_confirm, quantity, selectedGroup.getName()))
                .setPositiveButton(android.R.string.ok, new GroupShippingDialogClickListener(this,
                        new GroupEntry(selectedGroup.getName(), quantity, selectedGroup.getLotCount()), 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        RegistrationEntry registration = getUserController().findRegistration(group.getAuction().getId());
        GroupEntry now = registration == null || registration.getEitherOr() == null ? null
                : registration.getEitherOr().getGroup(selectedGroup.getName());
        if (now != null) {
            selectedGroup = now;
            ((DeviceSession) getSupportFragmentManager().findFragmentById(R.id.fragment)).show(now);
        }
    }
}
