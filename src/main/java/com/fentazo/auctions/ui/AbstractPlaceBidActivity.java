/*
 * Drives the bid form for one lot. onCreate reads the lot summary, mode and jump-the-bid flag from
 * the launching intent, takes the bidding group from the user's existing bid on that lot, and
 * registers listeners that track which fragment is attached. setStatus sends the entered amount
 * either as a queued jump-the-bid job or through the bid controller, and onDone queues a bid
 * deletion. Both paths skip a second request for the same lot by checking id sets held on the bid
 * controller. Main-thread event handlers then update the flags and lot summary that finish hands
 * back to the caller as the activity result.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fentazo.auctions.GroupSelectFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.PlainMarker;
import com.fentazo.auctions.RegistrationStepCallbacks;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.PendingRequestController;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.err.AuctionRegistrationRequiredException;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.HashSet;
import java.util.Objects;

import bidding.BidRequestException;
import bidding.DeleteBidJob;
import bidding.JumpTheBidJob;

/**
 * An activity representing a bid form.
 */
public abstract class AbstractPlaceBidActivity extends ToolbarActivity implements RegistrationStepCallbacks, PlainMarker {

    /**
     * Intent extra key made from the package object's string form plus a suffix; finish uses it to
     * return the possibly updated lot summary.
     */
    public static final String lotSummaryExtra = AbstractPlaceBidActivity.class.getPackage() + ".LotSummary";

    static {
        // Result is not used
        Objects.toString(AbstractPlaceBidActivity.class.getPackage());
    }

    /**
     * Bundle keys under which onSaveInstanceState stores the chosen group and the entered amount.
     */
    private static final String BUNDLE_GROUP = "group";
    private static final String BUNDLE_AMOUNT = "amount";
    /**
     * Extra keys for the jump-the-bid flag read in onCreate and for the bid-placed flag returned
     * by finish.
     */
    public static final String isJumpTheBidExtra = AbstractPlaceBidActivity.class.getPackage() + ".isJumpTheBid";
    public static final String isBidPlacedExtra = AbstractPlaceBidActivity.class.getPackage() + ".isBidPlaced";
    /**
     * Lot being bid on. It is read from the "auction_info" extra, changed by the event handlers,
     * and returned in finish.
     */
    public AuctionLotSummaryEntry lotSummary;
    /**
     * Most recently attached fragment, set by PlaceBidFragmentCallbacks.
     */
    public Fragment currentFragment;
    /**
     * Set only when a PlaceBidFragment attaches, so it is null until then.
     */
    public PlaceBidFragment placeBidFragment;
    /**
     * Set only after a successful bid while lot-details swiping is enabled; finish uses it to
     * choose the result code.
     */
    public boolean hasSwipedLot;
    /**
     * Taken from the application instance when the activity is constructed. Its pendingBidLotIds
     * and pendingBidDeletions sets allow at most one queued job per lot in setStatus and onDone.
     */
    public final PendingRequestController bidController = BaseApplication.getAppInstance().getBidController();
    /**
     * Last string passed to setStatus or showError; a submit error clears it to null.
     */
    public String amount;
    /**
     * Defaults to 1. In setStatus, the value 2 marks the bid type as "proxy".
     */
    public int mode = 1;
    /**
     * Group for the bid. It may stay null, and then no group id is sent.
     */
    public GroupEntry group;
    public boolean isJumpTheBid;
    public boolean isBidPlaced;

    /**
     * Always returns the lot summary and bid-placed flag. With swiping enabled, the result is
     * RESULT_CANCELED until a bid succeeds and RESULT_OK after it. With swiping disabled, the
     * result is always RESULT_OK.
     */
    @Override
    public final void finish() {
        final Intent data = new Intent();
        data.putExtra(lotSummaryExtra, lotSummary);
        data.putExtra(isBidPlacedExtra, isBidPlaced);
        setResult(DefaultBuildRules.getInstance().isFeatureLotDetailsSwipeable() && !hasSwipedLot ? RESULT_CANCELED : RESULT_OK, data);
        super.finish();
    }

    @Override
    public final int getContentView() {
        return R.layout.activity_placebid;
    }

    /**
     * Builds a BidEntry from the entered amount, the current mode and the group, then sends it one
     * of two ways depending on isJumpTheBid.
     */
    @Override
    public final void setStatus(String status) {
        this.amount = status;
        final String groupId = (group == null ? null : group.getName());
        BidEntry bidEntry = new BidEntry();
        // For any mode other than 2 the type stays null.
        bidEntry.setType(mode == 2 ? "proxy" : null);
        if (groupId != null) {
            bidEntry.setGroupId(groupId);
        }

        // Jump-the-bid puts the amount in the bid field. The normal path below passes it to
        // setMaxBid together with the auction's percentage-bidding flag.
        if (isJumpTheBid) {
            bidEntry.setBid(amount);
            final String auctionId = lotSummary.getAuction().getId();
            final String lotId = lotSummary.getId();
            HashSet pendingJumpBids = bidController.pendingBidLotIds;
            // Only one jump-the-bid request per lot at a time
            if (!pendingJumpBids.contains(lotId)) {
                // The lot id is added before the job is queued. It must leave the set before
                // another jump-the-bid on this lot can be queued.
                pendingJumpBids.add(lotId);
                bidController.jobManager.addJobInBackground(new JumpTheBidJob(auctionId, lotId, bidEntry));
            }
            // User details are refreshed on every jump-the-bid attempt, including one skipped as a
            // duplicate.
            BaseApplication.getAppInstance().getUserController().refreshUserDetails();
        } else {
            bidEntry.setMaxBid(lotSummary.getAuction().isPercentageBidding(), amount);
            bidController.submitBid(lotSummary.getAuction().getId(), lotSummary.getId(), bidEntry);
        }
    }

    /**
     * Shows no error itself. It hides the bid fragment's keyboard when that fragment is attached
     * and records the status string as the amount.
     */
    @Override
    public final void showError(String status) {
        final BaseFragment bidFragment = placeBidFragment;
        if (bidFragment != null) {
            bidFragment.hideKeyboard();
        }
        this.amount = status;
    }

    /**
     * With no extras the method returns early, so lotSummary stays null and neither the action bar
     * setup nor the fragment listeners run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            return;
        }
        // lotSummary is dereferenced a few lines below, so the "auction_info" extra must be
        // present whenever any extras are.
        lotSummary = arguments.getParcelable("auction_info");
        // A missing ".mode" extra gives 1.
        mode = arguments.getInt(".mode", 1);
        isJumpTheBid = arguments.getBoolean(isJumpTheBidExtra);

        final String auctionId = lotSummary.getAuction().getId();
        // A null registration leaves group null.
        RegistrationEntry registration = getUserController().findRegistration(auctionId);
        if (registration != null) {
            for (BidEntry bid : registration.getBids()) {
                // The group is taken from the first bid on this lot that the registration holds.
                if (group == null) {
                    if (bid.getLotId().equals(lotSummary.getId())) {
                        // getGroup may return null, and then a later bid on the same lot can still
                        // set the group. Once group is non-null, the remaining bids are skipped by
                        // the null check.
                        group = registration.getEitherOr().getGroup(bid.getGroupId());
                    }
                }
            }
        }


        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        // The cast requires the concrete subclass to be PlaceBidActivity; any other subclass
        // throws ClassCastException here.
        PlaceBidActivity placeBidActivity = (PlaceBidActivity) this;
        FragmentManager fm = getSupportFragmentManager();
        // Each attached fragment becomes currentFragment, and a PlaceBidFragment also receives the
        // group found above.
        fm.addFragmentOnAttachListener(new PlaceBidFragmentCallbacks(placeBidActivity));
        fm.addOnBackStackChangedListener(new androidx.preference.u_2(1, placeBidActivity));


    }

    /**
     * After the base teardown, CroutonWrapper is given this activity to clean up for it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CroutonWrapper.cleanup(this);
    }

    /**
     * Refreshes the group list when it is showing. While the bid form is showing, it either moves
     * to group details or keeps the entered amount on the lot.
     */
    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        if (currentFragment instanceof GroupSelectFragment) {
            ((GroupSelectFragment) currentFragment).refreshGroups();
        }
        if (currentFragment instanceof PlaceBidFragment || (placeBidFragment != null && placeBidFragment.isVisible())) {
            // With a group and group bidding enabled, GroupDetailsActivity opens only when the
            // group name is non-null and not the literal "null". This activity finishes in both
            // cases.
            if (group != null && DefaultBuildRules.getInstance().isGroupBiddingEnabled()) {
                if (group != null) {
                    Intent intent = new Intent(this, GroupDetailsActivity.class);
                    if (group.getName() != null && !"null".equals(group.getName())) {
                        intent.putExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry", lotSummary);
                        intent.putExtra("com.fentazo.auctions.ui.selectedGroupEntry", group);
                        startActivity(intent);
                    }
                    this.finish();
                }
            } else {
                // Without group bidding, the amount is copied to the lot unless the user is outbid
                // or nothing was entered.
                if (!lotSummary.isUserOutbid() && !TextUtils.isEmpty(amount)) {
                    lotSummary.setBidValue(amount);
                }
            }
        }

    }

    /**
     * Queues deletion of the user's bid on this lot, with at most one pending deletion per lot id
     * tracked in the controller's set.
     */
    @Override
    public final void onDone() {
        final String lotId = lotSummary.getId();
        final String auctionId = lotSummary.getAuction().getId();

        HashSet pendingDeleteBids = bidController.pendingBidDeletions;
        // Only one delete request per lot at a time
        if (!pendingDeleteBids.contains(lotId)) {
            pendingDeleteBids.add(lotId);
            bidController.jobManager.addJobInBackground(new DeleteBidJob(auctionId, lotId));
        }
    }

    /**
     * Clears the amount and the bid flag, then shows one message. A registration-required error
     * shows the configured custom text when it is non-empty, and the error itself otherwise.
     * Server and bid-request errors are shown as they are; any other error becomes the generic
     * unknown-error string.
     */
    public void onEventMainThread(BidSubmitErrorEvent event) {
        amount = null;
        isBidPlaced = false;
        if (event.getError() instanceof AuctionRegistrationRequiredException) {
            String customMessage = DefaultBuildRules.getInstance().errorMessageAuctionRegistrationRequired();
            if (!TextUtils.isEmpty(customMessage)) {
                ClientErrorWrapper.showErrorCrouton(this, new Throwable(customMessage));
            } else {
                ClientErrorWrapper.showErrorCrouton(this, event.getError());
            }
        } else if (event.getError() instanceof ServerException || event.getError() instanceof BidRequestException) {
            ClientErrorWrapper.showErrorCrouton(this, event.getError());
        } else {
            ClientErrorWrapper.showErrorCrouton(this, new Throwable(getString(R.string.error_unknown)));
        }
    }

    public void onEventMainThread(DeleteBidErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    /**
     * Marks the bid as placed; with swiping enabled it also sets hasSwipedLot so that finish
     * returns RESULT_OK. A response without a timed-auction bid leaves the lot summary unchanged.
     */
    public void onEventMainThread(BidSubmitResponseEvent event) {
        if (DefaultBuildRules.getInstance().isFeatureLotDetailsSwipeable()) {
            hasSwipedLot = true;
        }
        isBidPlaced = true;
        final TimedAuctionBidEntry bid = event.timedAuctionBid;
        if (bid != null) {
            lotSummary.setTimedAuctionBid(bid);
        }
    }

    /**
     * The group and amount may each be null, and in that case the bundle stores null for them.
     */
    @Override
    public final void onSaveInstanceState(final Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        instanceState.putParcelable(BUNDLE_GROUP, group);
        instanceState.putString(BUNDLE_AMOUNT, amount);
    }
}
