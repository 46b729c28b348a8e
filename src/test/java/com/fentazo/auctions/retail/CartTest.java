package com.fentazo.auctions.retail;

import static com.fentazo.auctions.retail.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.retail.RetailWebviewFragment;
import app.shop.Shop;

import cartscreen.RetailCartFragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.entities.RetailProductDetails;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutSuccessfulMessage;
import com.fentazo.auctions.retail.shop.load_product_details.LoadRetailProductDetailsSuccessfulMessage;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

  private AuctionsServer server;
  private Shop shop;
  private HomeActivity activity;
  private RetailProductDetails details;
  private String checkoutUrl;

  public void onEvent(LoadRetailProductDetailsSuccessfulMessage message) {
    details = message.details;
  }

  public void onEvent(LoadCheckoutSuccessfulMessage message) {
    checkoutUrl = message.checkoutWebUrl;
  }

  @Before
  public void twoProductsInTheCart() throws Exception {
    server = new AuctionsServer().start(0);
    EventBus.getDefault().register(this);
    shop = BaseApplication.getAppInstance().getShop();
    shop.init(BaseApplication.getAppInstance());
    waitFor(() -> shop.initialized);
    for (String id : new String[] {"p1", "p2"}) {
      details = null;
      shop.loadProductDetails(id);
      waitFor(() -> details != null);
      shop.addToCart(details);
    }
    activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    EventBus.getDefault().removeAllStickyEvents();
    server.stop();
  }

  private View show(Fragment fragment) {
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    return fragment.requireView();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void theCartScreenFollowsQuantityChangesAndRemovalsDownToAnEmptyCart() throws Exception {
    View cart = show(new RetailCartFragment());
    RecyclerView rows = cart.findViewById(R.id.retailCartList);
    assertEquals("2 items", text(cart, R.id.retailShoppingCartHeader));
    assertEquals("$73.50", text(cart, R.id.totalValue));

    ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerQuantity)).setSelection(2);
    waitFor(() -> text(cart, R.id.totalValue).equals("$163.50"));
    assertEquals("$163.50", text(cart, R.id.subtotalValue));

    rows.getChildAt(1).findViewById(R.id.buttonRemove).performClick();
    waitFor(() -> text(cart, R.id.retailShoppingCartHeader).equals("1 items"));
    assertEquals("$135.00", text(cart, R.id.totalValue));
    assertTrue(cart.findViewById(R.id.buttonProceed).isEnabled());

    shadowOf(android.os.Looper.getMainLooper()).idle();
    rows.getChildAt(0).findViewById(R.id.buttonRemove).performClick();
    waitFor(() -> text(cart, R.id.retailShoppingCartHeader).equals("0 items"));
    assertEquals("$0.00", text(cart, R.id.totalValue));
    assertFalse(cart.findViewById(R.id.buttonProceed).isEnabled());
  }

  @Test
  public void proceedOpensTheStorefrontsCheckoutPageWhoseThankYouPageEmptiesTheCart() throws Exception {
    View cart = show(new RetailCartFragment());
    cart.findViewById(R.id.buttonProceed).performClick();
    waitFor(() -> checkoutUrl != null);
    try (InputStream in = new URL(checkoutUrl).openStream()) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Total USD 73.50"));
    }

    Bundle args = new Bundle();
    args.putString("key_url", checkoutUrl);
    RetailWebviewFragment checkout = new RetailWebviewFragment();
    checkout.setArguments(args);
    WebView page = show(checkout).findViewById(R.id.webView);
    assertEquals(checkoutUrl, shadowOf(page).getLastLoadedUrl());

    checkout.webViewClient.onPageStarted(page, checkoutUrl + "/thank_you", null);
    assertTrue(((List<?>) shop.cart.e).isEmpty());
  }
}
