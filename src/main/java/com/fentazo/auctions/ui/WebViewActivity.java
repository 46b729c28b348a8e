package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.fentazo.auctions.WebViewFragment;
import com.fentazo.auctions.WebViewPageListener;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.Utils;

/**
 * Shows one of the server's static pages (about us, how bidding works, terms and conditions...):
 * ARG_PAGE names it, and it is loaded from the server's address (under the brand's name when the
 * brand's static pages are automated). ARG_MENU_DRAWER_ENABLED false locks the drawer,
 * ARG_TOP_LEVEL false makes it a page opened from another screen (up goes back), and
 * ARG_MENU_DRAWER_OPTION is the drawer option marked while it shows.
 */
public class WebViewActivity extends MenuDrawerActivity implements WebViewPageListener {

    public static final String ARG_PAGE = "WebViewActivity.page";
    public static final String ARG_TOP_LEVEL = "WebViewActivity.topLevel";
    public static final String ARG_MENU_DRAWER_ENABLED = "WebViewActivity.menuDrawerEnabled";
    public static final String ARG_MENU_DRAWER_OPTION = "WebViewActivity.menuDrawerOption";

    public boolean topLevel;

    /** The address of a static page of the server. */
    public static String getPageUrl(String page) {
        AuthController auth = AuthController.getInstance();
        return Utils.getServerUrl() + (auth.isAutomatedStaticPages() ? "/" + auth.getBrandName() : "") + "/" + page;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        int value = getIntent().getIntExtra(ARG_MENU_DRAWER_OPTION, -1);
        for (MenuDrawerOption option : MenuDrawerOption.values()) {
            if (option.getValue() == value) {
                return option;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean drawerEnabled = getIntent().getBooleanExtra(ARG_MENU_DRAWER_ENABLED, true);
        topLevel = drawerEnabled && getIntent().getBooleanExtra(ARG_TOP_LEVEL, true);
        setMenuDrawerEnabled(topLevel);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.webview_container,
                            WebViewFragment.newInstance(getPageUrl(getIntent().getStringExtra(ARG_PAGE))),
                            WebViewFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!topLevel && item.getItemId() == android.R.id.home) {
            onBackButtonPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWebViewPageStarted(String url) {
    }

    @Override
    public void onWebViewPageFinished(String url) {
    }
}
