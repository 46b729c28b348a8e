package com.fentazo.auctions.retail;

import static com.fentazo.auctions.retail.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.productdetail.ProductDetailFragment;
import app.retail.RetailWebviewFragment;
import app.retail2.RetailProductsFragment;

import backpress.BackPressedNotifier;

import cartscreen.RetailCartFragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.ui.RetailActivity;
import com.fentazo.auctions.retail.ui.dialogs.DialogEmptyCart;
import com.fentazo.auctions.ui.HomeActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class RetailScreensTest {

  private AuctionsServer server;
  private ActivityController<RetailActivity> shop;
  private RetailActivity activity;

  @Before
  public void openTheShopFromTheMenu() throws Exception {
    server = new AuctionsServer().start(0);
    openTheShop();
  }

  /** Opens the shop from the home screen's menu drawer and waits for its product list. */
  private void openTheShop() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ListView menu = home.findViewById(R.id.menu_drawer_list);
    int retail = -1;
    for (int i = 0; i < menu.getCount(); i++) {
      if (home.getString(R.string.menu_shop).equals(menu.getItemAtPosition(i))) {
        retail = i;
      }
    }
    shadowOf(menu).performItemClick(retail);
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(RetailActivity.class.getName(), next.getComponent().getClassName());
    shop = Robolectric.buildActivity(RetailActivity.class, next).setup();
    activity = shop.get();
    waitFor(() -> top() instanceof RetailProductsFragment && !list().loading);
  }

  @After
  public void stop() {
    EventBus.getDefault().removeAllStickyEvents();
    server.stop();
  }

  private Fragment top() {
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.rootContainer);
  }

  private RetailProductsFragment list() {
    return (RetailProductsFragment) top();
  }

  private AlertDialog dialog() {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
        return (AlertDialog) ((DialogFragment) fragment).getDialog();
      }
    }
    return null;
  }

  private android.view.MenuItem menuItem(int id) {
    return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
  }

  private void search(String term) throws Exception {
    android.view.MenuItem item = menuItem(R.id.menu_retail_search);
    item.expandActionView();
    ((SearchView) item.getActionView()).setQuery(term, true);
    waitFor(() -> !list().loading);
  }

  @Test
  public void theShopListsProductsAndASearchOrAFilterNarrowsThem() throws Exception {
    assertEquals(4, list().productList.getAdapter().getItemCount());

    search("no such wine");
    assertEquals(View.VISIBLE, list().noResultsContainer.getVisibility());
    search("noir");
    assertEquals(1, list().products.size());
    assertEquals(View.INVISIBLE, list().noResultsContainer.getVisibility());

    // closing the search brings back every product
    menuItem(R.id.menu_retail_search).collapseActionView();
    waitFor(() -> !list().loading);
    assertEquals(4, list().products.size());
    shadowOf(activity).clickMenuItem(R.id.menu_retail_filters);
    ListView types = (ListView) top().requireView();
    for (int i = 0; i < types.getCount(); i++) {
      if ("White".equals(types.getItemAtPosition(i))) {
        shadowOf(types).performItemClick(i);
      }
    }
    waitFor(() -> top() instanceof RetailProductsFragment && list().products.size() == 2);
  }

  @Test
  public void theShopLeftWithASearchOpenAndOpenedAgainFromTheMenuListsAllItsProducts() throws Exception {
    search("barolo");
    shop.pause().stop().destroy();
    openTheShop();
    assertEquals(4, list().products.size());
  }

  @Test
  public void aProductGoesFromItsDetailsIntoTheCartAndOnToTheCheckoutPage() throws Exception {
    RetailProductsFragment fragment = list();
    fragment.productList.measure(0, 0);
    fragment.productList.layout(0, 0, 1000, 2000);
    fragment.productList.getChildAt(0).performClick();
    assertTrue(top() instanceof ProductDetailFragment);
    View add = top().requireView().findViewById(R.id.buttonAddToCart);
    waitFor(add::isEnabled);
    add.performClick();
    waitFor(() -> dialog() != null);
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> top() instanceof RetailCartFragment);

    top().requireView().findViewById(R.id.buttonProceed).performClick();
    waitFor(() -> top() instanceof RetailWebviewFragment);
    WebView page = top().requireView().findViewById(R.id.webView);
    assertTrue(shadowOf(page).getLastLoadedUrl().contains("/storefront/checkouts/"));
  }

  @Test
  public void backTellsTheListenersFirstThenLeavesTheShop() {
    boolean[] told = new boolean[1];
    activity.backPressedNotifier.listeners.add((BackPressedNotifier.Listener) () -> told[0] = true);
    activity.onBackButtonPressed();
    assertTrue(told[0]);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void anEmptyCartShowsTheEmptyCartDialogWhoseButtonLeadsBackToTheShop() throws Exception {
    menuItem(R.id.menu_shopping_cart).getActionView().performClick();
    waitFor(() -> dialog() != null);
    assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogEmptyCart));
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(top() instanceof RetailProductsFragment);
  }
}
