package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * My bids, from the drawer: the auctions the signed-in customer has bid in (upcoming, then past;
 * GetAuctionsJob with has_bids); one opens the customer's bids in it (UserAuctionBidsActivity).
 * Signed out, it asks to sign in first.
 */
public class UserBidsAuctionsActivity extends MenuDrawerActivity {

    private final ActivityResultLauncher<Intent> auctionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserBidsAuctionsResultCallback(this, 0));
    private final ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserBidsAuctionsResultCallback(this, 1));
    public final List<AuctionSummaryEntry> auctions = new ArrayList<>();
    private final List<AuctionSummaryEntry> upcoming = new ArrayList<>();
    private final List<AuctionSummaryEntry> past = new ArrayList<>();
    private ArrayAdapter<String> titles;

    @Override
    public int getContentView() {
        return R.layout.activity_user_bids_auctions;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.MY_BIDS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_my_bids);
        titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.user_bids_auctions);
        list.setAdapter(titles);
        list.setOnItemClickListener((parent, view, position, id) -> auctionLauncher.launch(
                new Intent(this, UserAuctionBidsActivity.class).putExtra(CatalogBaseActivity.ARG_AUCTION, auctions.get(position))));
        EventBus.getDefault().register(this);
        if (AuthController.getInstance().isRegistered()) {
            load();
        } else {
            loginLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The auctions list's address with the has_bids filter (its own answers, apart from the home screen's). */
    private static String withBids(String url) {
        return new AuctionsApiUrlParamBuilder(url).addParameter("has_bids", GetAuctionsJob.HasBids.ALWAYS.toString()).build();
    }

    public void load() {
        getBaseApplication().getJobManager().addJobInBackground(new GetAuctionsJob(withBids(AuctionsApiURLs.getUpcomingAuctionsURL())));
        getBaseApplication().getJobManager().addJobInBackground(new GetAuctionsJob(withBids(AuctionsApiURLs.getPastAuctionsURL())));
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        List<AuctionSummaryEntry> kept = event.requestKey.equals(withBids(AuctionsApiURLs.getUpcomingAuctionsURL())) ? upcoming
                : event.requestKey.equals(withBids(AuctionsApiURLs.getPastAuctionsURL())) ? past : null;
        if (kept == null) {
            return;
        }
        kept.clear();
        kept.addAll(event.auctions);
        auctions.clear();
        auctions.addAll(upcoming);
        auctions.addAll(past);
        titles.clear();
        for (AuctionSummaryEntry auction : auctions) {
            titles.add(auction.getTitle());
        }
    }

    /** Back from an auction's bids: they may have changed there. */
    public static void onAuctionResult(UserBidsAuctionsActivity activity, ActivityResult result) {
        activity.load();
    }

    /** Back from signing in: the list, or nothing to show signed out. */
    public static void onLoginResult(UserBidsAuctionsActivity activity, ActivityResult result) {
        activity.refreshDrawer();
        if (AuthController.getInstance().isRegistered()) {
            activity.load();
        } else {
            activity.finish();
        }
    }
}
