package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.i_2;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fentazo.auctions.AuctionQueryFragment;
import com.fentazo.auctions.DefaultAuctionQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.job.GetCurrencyJob;
import com.fentazo.auctions.svc.job.auction.NotificationBannerJob;
import com.fentazo.auctions.svc.node.NotificationBannerEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

import de.greenrobot.event.EventBus;

/**
 * The home screen, in the tenant's name and colours, with the menu drawer, listing the upcoming
 * and past auctions; it checks Google Play for an update of the app when it opens.
 */
public class HomeActivity extends MenuDrawerActivity {

    public com.google.android.play.core.appupdate.e_2 appUpdateManager;
    public AppUpdateInstallStateListener installStateListener;
    public ActivityResultLauncher<IntentSenderRequest> updateLauncher;

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.HOME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                result -> handleActivityResult(this, result));
        super.onCreate(savedInstanceState);
        String brandName = AuthController.getInstance().getBrandName();
        if (brandName != null) {
            setTitle(brandName);
        }
        refreshContent();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_upcoming_auctions, AuctionQueryFragment.create(DefaultAuctionQueryFragment.MODE_UPCOMING))
                    .add(R.id.home_past_auctions, AuctionQueryFragment.create(DefaultAuctionQueryFragment.MODE_PAST))
                    .commit();
        }
        // A search text searches the lots of all the auctions.
        ((TextView) findViewById(R.id.home_search)).setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || view.getText().toString().trim().isEmpty()) {
                return false;
            }
            startActivity(new Intent(this, CatalogResultsActivity.class)
                    .putExtra(CatalogResultsActivity.EXTRA_QUERY, view.getText().toString().trim()));
            return true;
        });
        appUpdateManager = new com.google.android.play.core.appupdate.e_2(this);
        appUpdateManager.requestAppUpdateInfo(new AppUpdateResultListener(this, 0));
    }

    /**
     * The app opens here from a push message's notification: a message kept while the app was in
     * the background (FcmMessagingService's push_message) shows as a foreground one does, once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String message = getBaseApplication().getSharedPreferences().getString("push_message");
        if (message != null) {
            getBaseApplication().getSharedPreferences().remove("push_message");
            getBaseApplication().showPushDataMessageDialog(message);
        }
    }

    /** Shows the screen's content again, e.g. after the user signed in or out. */
    public void refreshContent() {
        ((TextView) findViewById(R.id.home_title)).setText(getTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(
                new NotificationBannerJob(AuctionsApiURLs.getNotificationBannerUrl(), false));
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetCurrencyJob());
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The notification banner (NotificationBannerJob's result, kind 12): its title and message over the lists. */
    public void onEventMainThread(i_2 event) {
        if (event.kind == 12) {
            NotificationBannerEntry.NotificationBanner banner = (NotificationBannerEntry.NotificationBanner) event.d;
            TextView view = findViewById(R.id.home_banner);
            view.setVisibility(banner == null ? View.GONE : View.VISIBLE);
            if (banner != null) {
                view.setText(getString(R.string.browse_banner, banner.title, banner.message));
            }
        }
    }

    /** A downloaded update is ready: it is installed when the user next opens the app. */
    public void onUpdateDownloaded() {
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.d(installStateListener);
        }
    }

    /** The update flow's result: a cancelled or failed update is asked for again next time. */
    public static void handleActivityResult(HomeActivity activity, ActivityResult result) {
        activity.refreshContent();
    }
}
