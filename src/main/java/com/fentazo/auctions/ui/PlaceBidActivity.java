package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.GroupSelectListener;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;

import de.greenrobot.event.EventBus;

/**
 * The bid form of one lot (AbstractPlaceBidActivity): shows PlaceBidFragment, and takes the
 * either-or group picked for the bid.
 */
public class PlaceBidActivity extends AbstractPlaceBidActivity implements GroupSelectListener {

    /** The bid screen of the lot; jumpTheBid places the amount as the bid at once. */
    public static Intent newIntent(Context context, AuctionLotSummaryEntry lot, boolean jumpTheBid) {
        return new Intent(context, PlaceBidActivity.class)
                .putExtra("auction_info", lot)
                .putExtra(isJumpTheBidExtra, jumpTheBid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.placebid_title);
        if (savedInstanceState == null && lotSummary != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new PlaceBidFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The group the bid goes in (null: none); back on the bid form. */
    @Override
    public void onGroupSelected(Group selected) {
        group = selected instanceof GroupEntry ? (GroupEntry) selected : null;
        if (placeBidFragment != null) {
            placeBidFragment.setGroup(group);
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRetry() {
        if (placeBidFragment != null) {
            placeBidFragment.show();
        }
    }

    @Override
    public void notifyCancel() {
        finish();
    }
}
