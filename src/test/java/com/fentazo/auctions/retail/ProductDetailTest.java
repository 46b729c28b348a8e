package com.fentazo.auctions.retail;

import static com.fentazo.auctions.retail.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.productdetail.ProductDetailFragment;
import app.shop.Shop;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

  private AuctionsServer server;

  @After
  public void stop() {
    EventBus.getDefault().removeAllStickyEvents();
    server.stop();
  }

  @Test
  public void theDetailScreenShowsTheProductAndAddToCartPutsItInTheCartDialog() throws Exception {
    server = new AuctionsServer().start(0);
    Shop shop = BaseApplication.getAppInstance().getShop();
    shop.init(BaseApplication.getAppInstance());
    waitFor(() -> shop.initialized);
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Bundle args = new Bundle();
    args.putString("key_retail_item_id", "p2");
    Fragment detail = new ProductDetailFragment();
    detail.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();

    Button add = detail.requireView().findViewById(R.id.buttonAddToCart);
    waitFor(add::isEnabled);
    assertEquals("$28.50", ((TextView) detail.requireView().findViewById(R.id.productPrice)).getText().toString());
    add.performClick();
    DialogFragment[] cart = new DialogFragment[1];
    waitFor(() -> {
      for (Fragment fragment : detail.getParentFragmentManager().getFragments()) {
        if (fragment instanceof DialogFragment) {
          cart[0] = (DialogFragment) fragment;
        }
      }
      return cart[0] != null;
    });
    AlertDialog dialog = (AlertDialog) cart[0].getDialog();
    assertEquals(1, ((List<?>) shop.cart.e).size());
    assertEquals("1 items, $28.50", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }
}
