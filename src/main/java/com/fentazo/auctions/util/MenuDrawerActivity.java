package com.fentazo.auctions.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.retail.ui.RetailActivity;
import com.fentazo.auctions.ui.ToolbarActivity;
import com.fentazo.auctions.ui.UserBidsAuctionsActivity;
import com.fentazo.auctions.ui.WatchedArtistsActivity;
import com.fentazo.auctions.ui.WatchedLotsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with the app's menu drawer: its layout holds a DrawerLayout (drawer_layout) with the
 * menu's list (menu_drawer_list); picking an option opens its screen.
 */
public abstract class MenuDrawerActivity extends ToolbarActivity {

    /** The drawer's options, by the value screens pass around (e.g. WebViewActivity's extra). */
    public enum MenuDrawerOption {
        HOME(0, R.string.menu_home),
        LOGIN(1, R.string.menu_sign_in),
        AZURE_LOGIN(3, R.string.menu_sign_in_azure),
        PROFILE(4, R.string.menu_profile),
        RETAIL(2, R.string.menu_shop),
        SELL(5, R.string.menu_sell),
        ABOUT_US(6, R.string.menu_about_us),
        HOW_BIDDING_WORKS(7, R.string.menu_how_bidding_works),
        WATCHED_LOTS(8, R.string.menu_watched_lots),
        FAVOURITE_ARTISTS(9, R.string.menu_favourite_artists),
        MY_BIDS(10, R.string.menu_my_bids);

        private final int value;
        private final int title;

        MenuDrawerOption(int value, int title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }
    }

    /** Shows and dismisses the screen's dialogs while it is alive. */
    public static class DialogHandler {

        private final MenuDrawerActivity activity;
        private AlertDialog shown;

        public DialogHandler(MenuDrawerActivity activity) {
            this.activity = activity;
        }

        public static void showDialog(DialogHandler handler, AlertDialog dialog) {
            if (!handler.activity.isFinishing()) {
                handler.shown = dialog;
                dialog.show();
            }
        }

        public static void dismissDialog(DialogHandler handler, AlertDialog dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (handler.shown == dialog) {
                handler.shown = null;
            }
        }
    }

    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MenuDrawerResultCallback(this, 0));
    private final ActivityResultLauncher<Intent> profileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MenuDrawerResultCallback(this, 3));
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private final List<MenuDrawerOption> shownOptions = new ArrayList<>();

    /** The option of this screen, marked in the drawer. */
    public abstract MenuDrawerOption getSelectedMenuDrawerOption();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle.syncState();
        ListView list = findViewById(R.id.menu_drawer_list);
        list.setOnItemClickListener((parent, view, position, id) -> open(shownOptions.get(position)));
        refreshDrawer();
    }

    /** The options the drawer shows: those whose screens the app has. */
    protected List<MenuDrawerOption> getMenuDrawerOptions() {
        List<MenuDrawerOption> options = new ArrayList<>();
        options.add(MenuDrawerOption.HOME);
        if (!AuthController.getInstance().isRegistered()) {
            options.add(MenuDrawerOption.LOGIN);
            options.add(MenuDrawerOption.AZURE_LOGIN);
        }
        if (AuthController.getInstance().isRegistered()) {
            options.add(MenuDrawerOption.PROFILE);
            options.add(MenuDrawerOption.WATCHED_LOTS);
            options.add(MenuDrawerOption.FAVOURITE_ARTISTS);
            options.add(MenuDrawerOption.MY_BIDS);
        }
        if (AuthController.getInstance().isRegistered() && getBaseApplication().getBrandingController()
                .getConfigurationManager().getConfigurations().isConsignmentEnabled()) {
            options.add(MenuDrawerOption.SELL);
        }
        options.add(MenuDrawerOption.RETAIL);
        options.add(MenuDrawerOption.HOW_BIDDING_WORKS);
        options.add(MenuDrawerOption.ABOUT_US);
        return options;
    }

    public void refreshDrawer() {
        shownOptions.clear();
        shownOptions.addAll(getMenuDrawerOptions());
        List<String> titles = new ArrayList<>();
        for (MenuDrawerOption option : shownOptions) {
            titles.add(getString(option.title));
        }
        ListView list = findViewById(R.id.menu_drawer_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        list.setItemChecked(shownOptions.indexOf(getSelectedMenuDrawerOption()), true);
    }

    /** Opens the option's screen, unless it is this one. */
    public void open(MenuDrawerOption option) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (option == getSelectedMenuDrawerOption()) {
            return;
        }
        if (option == MenuDrawerOption.HOME) {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (option == MenuDrawerOption.LOGIN && DefaultBuildRules.getInstance().isFeatureAuth0Login()) {
            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(this));
        } else if (option == MenuDrawerOption.LOGIN) {
            signInLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true));
        } else if (option == MenuDrawerOption.AZURE_LOGIN) {
            signInLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)
                    .putExtra(AuthActivity.EXTRA_AZURE_SIGN_IN, true));
        } else if (option == MenuDrawerOption.PROFILE) {
            profileLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_SHOW_PROFILE, true));
        } else if (option == MenuDrawerOption.SELL) {
            startActivity(new Intent(this, SellProcessActivity.class));
        } else if (option == MenuDrawerOption.RETAIL) {
            startActivity(new Intent(this, RetailActivity.class));
        } else if (option == MenuDrawerOption.WATCHED_LOTS) {
            startActivity(new Intent(this, WatchedLotsActivity.class));
        } else if (option == MenuDrawerOption.FAVOURITE_ARTISTS) {
            startActivity(new Intent(this, WatchedArtistsActivity.class));
        } else if (option == MenuDrawerOption.MY_BIDS) {
            startActivity(new Intent(this, UserBidsAuctionsActivity.class));
        } else if (option == MenuDrawerOption.ABOUT_US) {
            StaticNavigationHandler.showAboutUsView(this);
        } else if (option == MenuDrawerOption.HOW_BIDDING_WORKS) {
            StaticNavigationHandler.showHowBiddingWorksView(this);
        }
    }

    /** Locks the drawer closed (false) or lets it open again (true). */
    public void setMenuDrawerEnabled(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** A sign-in the server refused, e.g. one through the Lock this screen opened: shown as the email form shows it. */
    public void onEventMainThread(LoginErrorEvent event) {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public static void onSignInResult(MenuDrawerActivity activity, ActivityResult result) {
        activity.refreshDrawer();
    }

    public static void onRegistrationResult(MenuDrawerActivity activity, ActivityResult result) {
        activity.refreshDrawer();
    }

    public static void onSettingsResult(MenuDrawerActivity activity, ActivityResult result) {
        activity.refreshDrawer();
    }

    public static void onProfileResult(MenuDrawerActivity activity, ActivityResult result) {
        activity.refreshDrawer();
    }

    public static void onItemReviewResult(MenuDrawerActivity activity, ActivityResult result) {
        activity.refreshDrawer();
    }
}
