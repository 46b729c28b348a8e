package com.fentazo.auctions.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.shop.Shop;

import com.fentazo.auctions.retail.entities.RetailProduct;
import com.fentazo.auctions.retail.entities.RetailProductDetails;
import com.fentazo.auctions.retail.shop.InitShopSuccessfulMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutSuccessfulMessage;
import com.fentazo.auctions.retail.shop.load_product_details.LoadRetailProductDetailsSuccessfulMessage;
import com.fentazo.auctions.retail.shop.product_pager.LoadProductsSuccessfulMessage;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

  private AuctionsServer server;
  private Shop shop;
  private final List<Object> events = new ArrayList<>();

  public void onEvent(InitShopSuccessfulMessage message) {
    events.add(message);
  }

  public void onEvent(LoadRetailProductDetailsSuccessfulMessage message) {
    events.add(message);
  }

  public void onEvent(LoadCheckoutSuccessfulMessage message) {
    events.add(message);
  }

  @Before
  public void initShop() throws Exception {
    server = new AuctionsServer().start(0);
    EventBus.getDefault().register(this);
    shop = BaseApplication.getAppInstance().getShop();
    shop.init(BaseApplication.getAppInstance());
    waitFor(() -> events.size() == 1 && products() != null);
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    EventBus.getDefault().removeAllStickyEvents();
    server.stop();
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private List<RetailProduct> products() {
    LoadProductsSuccessfulMessage message = EventBus.getDefault().getStickyEvent(LoadProductsSuccessfulMessage.class);
    return message == null ? null : message.items;
  }

  private List<RetailProduct> reload() throws InterruptedException {
    EventBus.getDefault().removeAllStickyEvents();
    shop.loadProducts();
    waitFor(() -> products() != null);
    return products();
  }

  private RetailProductDetails details(String id) throws InterruptedException {
    int before = events.size();
    shop.loadProductDetails(id);
    waitFor(() -> events.size() > before);
    return ((LoadRetailProductDetailsSuccessfulMessage) events.get(before)).details;
  }

  @Test
  public void initFromTheTenantListsTheProductsThenSearchAndFilterNarrowThem() throws Exception {
    assertTrue(shop.initialized);
    assertEquals(4, products().size());
    assertEquals("$45.00", shop.priceFormatter.format(products().get(0).getPrice()));

    shop.searchTerm = "noir";
    assertEquals("p3", reload().get(0).getItemId());
    shop.searchTerm = "no such wine";
    assertTrue(reload().isEmpty());
    shop.searchTerm = null;
    shop.productType = "White";
    assertEquals(2, reload().size());
  }

  @Test
  public void cartTotalFollowsQuantitiesAndTheCheckoutPageShowsIt() throws Exception {
    RetailProductDetails cabernet = details("p1");
    assertEquals("Dark fruit and oak.", cabernet.getDescription());
    shop.addToCart(cabernet);
    shop.addToCart(details("p2"));
    shop.addToCart(details("p1"));
    assertEquals(2, ((List<?>) shop.cart.e).size());
    assertEquals("118.50", shop.cart.q().toPlainString());

    cabernet.setQuantity(1);
    ((List<?>) shop.cart.e).remove(1);
    assertEquals("45.00", shop.cart.q().toPlainString());

    int before = events.size();
    shop.loadCheckoutUrl();
    waitFor(() -> events.size() > before);
    String url = ((LoadCheckoutSuccessfulMessage) events.get(before)).checkoutWebUrl;
    try (InputStream in = new URL(url).openStream()) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Total USD 45.00"));
    }
  }
}
