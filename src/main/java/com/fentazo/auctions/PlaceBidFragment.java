package com.fentazo.auctions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.AbstractPlaceBidActivity;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.PlaceBidListLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The bid form: the lot, the amount (a bid, or with "maximum" a proxy bid the server raises for
 * the customer), picked from the amounts the auction's increments allow (PlaceBidListLoader) or
 * typed; place it (RegistrationStepCallbacks.setStatus on the activity) or delete the customer's
 * bid (onDone). With group bidding, "Either-or group" picks the bid's group (GroupSelectFragment).
 */
public class PlaceBidFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<String>> {

    private GroupEntry group;
    /** The amounts offered, the one picked marked (ItemClickDispatcher kind 0). */
    public BidAmountAdapter bidAmountAdapter;
    public int selectedBidPosition = -1;

    /** The amounts offered, the picked one (selectedPosition) shown checked. */
    public static final class BidAmountAdapter extends ArrayAdapter<String> {
        public int selectedPosition = -1;

        public BidAmountAdapter(android.content.Context context) {
            super(context, android.R.layout.simple_list_item_single_choice);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            ((android.widget.Checkable) row).setChecked(position == selectedPosition);
            return row;
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Place Bid";
    }

    public void setGroup(GroupEntry group) {
        this.group = group;
    }

    private AbstractPlaceBidActivity host() {
        return (AbstractPlaceBidActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placebid, container, false);
        view.findViewById(R.id.placebid_max).setVisibility(host().isJumpTheBid ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.placebid_submit).setOnClickListener(clicked -> {
            String amount = ((EditText) findViewById(R.id.placebid_amount)).getText().toString().trim();
            if (TextUtils.isEmpty(amount) && selectedBidPosition >= 0 && selectedBidPosition < bidAmountAdapter.getCount()) {
                amount = bidAmountAdapter.getItem(selectedBidPosition);
            }
            if (TextUtils.isEmpty(amount)) {
                return;
            }
            host().mode = ((CheckBox) findViewById(R.id.placebid_max)).isChecked() ? 2 : 1;
            ((TextView) findViewById(R.id.placebid_status)).setText(null);
            hideKeyboard();
            host().setStatus(amount);
        });
        view.findViewById(R.id.placebid_delete).setOnClickListener(clicked -> host().onDone());
        view.findViewById(R.id.placebid_group).setVisibility(DefaultBuildRules.getInstance().isGroupBiddingEnabled()
                && !host().isJumpTheBid ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.placebid_group).setOnClickListener(clicked -> getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment, new GroupSelectFragment()).addToBackStack(null).commit());
        bidAmountAdapter = new BidAmountAdapter(requireContext());
        ListView list = view.findViewById(R.id.placebid_amounts);
        list.setAdapter(bidAmountAdapter);
        list.setOnItemClickListener(new ItemClickDispatcher(0, this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
        if (getUserController().customerDetails == null) {
            getUserController().refreshUserDetails();
        }
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        AuctionLotSummaryEntry lot = host().lotSummary;
        String high = lot.getTimedAuctionBid() == null ? null
                : lot.getTimedAuctionBid().getAmount(lot.getAuction().isPercentageBidding());
        return new PlaceBidListLoader(requireContext(), getUserController(), lot, null, high, host().isJumpTheBid);
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
        bidAmountAdapter.clear();
        bidAmountAdapter.addAll(data);
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
        bidAmountAdapter.clear();
    }

    /** The customer's details (the bid table's fallback) or the lot's high bid changed. */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The lot and its bid as the screen has them. */
    public void show() {
        AuctionLotSummaryEntry lot = host().lotSummary;
        String text = getString(R.string.browse_lot_title, lot.getLotIdentity(), lot.getTitle());
        GroupEntry group = host().group != null ? host().group : this.group;
        if (group != null) {
            text += " (" + getString(R.string.placebid_in_group, group.getName()) + ")";
        }
        ((TextView) findViewById(R.id.placebid_lot)).setText(text);
    }

    /** The picked amount with the auction's buyer's premium. */
    public void updateBuyersPremium(int position) {
        AuctionLotSummaryEntry lot = host().lotSummary;
        ((TextView) findViewById(R.id.placebid_status)).setText(getString(R.string.placebid_with_premium,
                lot.getAuction().getPremiumBidValueFromPrice(bidAmountAdapter.getItem(position))));
    }

    public void onEventMainThread(BidSubmitResponseEvent event) {
        if (event.timedBid != null && host().lotSummary.getId().equals(event.timedBid.getAuctionLotId())) {
            ((TextView) findViewById(R.id.placebid_status)).setText(getString(R.string.placebid_accepted,
                    event.timedBid.getAmount(host().lotSummary.getAuction().isPercentageBidding())));
        }
    }

    public void onEventMainThread(DeleteBidResponseEvent event) {
        if (host().lotSummary.getId().equals(event.bidId)) {
            ((TextView) findViewById(R.id.placebid_status)).setText(R.string.placebid_deleted);
        }
    }
}
