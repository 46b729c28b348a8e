/*
 * Hosts the retail shop screen: it waits for the shared shop to initialise, then shows the product
 * list and swaps in cart, checkout and product fragments in response to EventBus events. It
 * registers with the default EventBus in onStart, and also in onCreate when init is still pending,
 * and unregisters in onStop, so events posted while it is stopped do not reach it. Back presses go
 * out to the shared BackPressedNotifier before normal handling.
 */
package com.fentazo.auctions.retail.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import helpers.StringUtil;

import retailnav.RetailCallbacks;
import app.retail.RetailWebviewFragment;
import app.retail2.RetailProductsFragment;
import app.shop.Shop;
import cartscreen.RetailCartFragment;
import cartdialog.DialogCart;
import backpress.BackPressedNotifier;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.shop.InitShopFailedMessage;
import com.fentazo.auctions.retail.shop.InitShopSuccessfulMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutFailedMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutSuccessfulMessage;
import com.fentazo.auctions.retail.ui.dialogs.DialogEmptyCart;
import com.fentazo.auctions.retail.ui.dialogs.GoToCartMessage;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.MenuDrawerActivity;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class RetailActivity extends MenuDrawerActivity implements RetailCallbacks {

    public Shop shop;
    public BackPressedNotifier backPressedNotifier;
    public ProgressBar loader;

    /**
     * Picks the dialog by whether the shop's cart list is empty.
     */
    public final void showCartDialog() {
        if (((List) shop.cart.e).isEmpty()) {
            new DialogEmptyCart().show(getSupportFragmentManager(), null);
        } else {
            new DialogCart().show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Adds the product list only when the manager holds no fragments, so the several callers
     * (onCreate, onStart, init success) never stack a second home screen.
     */
    public final void showHomeFragment() {
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            return;
        }
        RetailProductsFragment retailProductsFragment = new RetailProductsFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = StringUtil.newTransaction(supportFragmentManager, supportFragmentManager);
        transaction.m(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        transaction.i(R.id.rootContainer, retailProductsFragment, null, 1);
        transaction.g();
    }

    /**
     * Replaces whatever is in rootContainer; used for the cart, the checkout page and the product
     * list.
     */
    public final void replaceFragment(BaseFragment baseFragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
        transaction.e(null);
        transaction.m(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        transaction.k(R.id.rootContainer, baseFragment, null);
        transaction.g();
    }

    @Override
    public final void onBackButtonPressed() {
        // Every registered listener is told first, then the base class handles the press.
        Iterator it = backPressedNotifier.listeners.iterator();
        while (it.hasNext()) {
            StringUtil.<BackPressedNotifier.Listener>cast(it.next()).onBackPressed();
        }
        super.onBackButtonPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        shop = getBaseApplication().getShop();
        backPressedNotifier = getBaseApplication().getBackPressedNotifier();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.loader = (ProgressBar) findViewById(R.id.loader);

        // An already initialised shop shows home immediately and loads its products again (the
        // last list took the loaded ones), without the last list's search, as its new list starts
        // with none; otherwise the loader stays up until an init success or failure event arrives.
        if (shop.initialized) {
            showHomeFragment();
            // A null bundle means a fresh start rather than a recreation from saved state, so
            // products are reset and reloaded only then.
            if (bundle == null) {
                shop.searchTerm = null;
                shop.loadProducts();
            }
        } else {
            // The guard matters because onStart registers too, and EventBus rejects registering
            // the same subscriber twice; registering here means init's result event can be
            // received as soon as it is posted.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            loader.setVisibility(View.VISIBLE);
            shop.init(getApplicationContext());
        }
    }

    /**
     * The error text is cast to String and shown in an info dialog.
     */
    public void onEventMainThread(LoadCheckoutFailedMessage loadCheckoutFailedMessage) {
        showInfoDialog((String) loadCheckoutFailedMessage.errorMessage);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up navigation pops the back stack only when it has entries; otherwise MenuDrawerActivity
        // handles the item.
        if (menuItem.getItemId() == android.R.id.home && (getSupportFragmentManager().getBackStackEntryCount() != 0)) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An init result posted while the activity was stopped and unregistered is missed; a shop
        // that is initialised with the loader still showing is recovered here by showing home.
        if (shop.initialized && loader.getVisibility() == View.VISIBLE) {
            loader.setVisibility(View.GONE);
            showHomeFragment();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hides the loader and shows the error, but adds no fragment, so the screen stays empty.
     */
    public void onEventMainThread(InitShopFailedMessage initShopFailedMessage) {
        loader.setVisibility(View.GONE);
        Toast.makeText(this, (String) initShopFailedMessage.errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(InitShopSuccessfulMessage initShopSuccessfulMessage) {
        loader.setVisibility(View.GONE);
        showHomeFragment();
    }

    @Override
    public final int getContentView() {
        return R.layout.activity_retail;
    }

    /**
     * Each go-to-cart event replaces the current fragment with a new cart fragment.
     */
    public void onEventMainThread(GoToCartMessage goToCartMessage) {
        replaceFragment(new RetailCartFragment());
    }

    public void onEventMainThread(LoadCheckoutSuccessfulMessage loadCheckoutSuccessfulMessage) {
        loadCheckoutSuccessfulMessage.getClass();
        Bundle bundle = new Bundle();
        // The checkout address reaches the web view fragment as the "key_url" argument.
        bundle.putString("key_url", loadCheckoutSuccessfulMessage.checkoutWebUrl);
        RetailWebviewFragment webviewFragment = new RetailWebviewFragment();
        webviewFragment.setArguments(bundle);
        replaceFragment(webviewFragment);
    }

    public void onEventMainThread(DialogEmptyCart.BrowseRetailMessage browseRetailMessage) {
        // findFragmentById returns null when the container is empty, and null is not an instance
        // of any type, so a products list is added in that case too.
        if (!(getSupportFragmentManager().findFragmentById(R.id.rootContainer)
                instanceof RetailProductsFragment)) {
            replaceFragment(new RetailProductsFragment());
        }
    }

    @Override
    public final MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.RETAIL;
    }
}
