package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.LotUtil;
import com.fentazo.auctions.util.SearchFilterParameters;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.AuctionsServer;

/** An auction's catalogue from the home screen: its lots, search, filters, sort, paging, a lot's details. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

  private AuctionsServer server;

  @After
  public void stopServer() throws Exception {
    if (server != null) {
      server.stop();
    }
    forgetFileProviderRoots();
  }

  /** FileProvider keeps each authority's roots for the process; they name a test's data folder. */
  static void forgetFileProviderRoots() throws Exception {
    java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((java.util.Map<?, ?>) roots.get(null)).clear();
  }

  /** Like StartTest.waitFor, but lets the main looper's clock run (LotController starts its queries after a delay). */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /** Opens the home screen's upcoming auction at the position (0: Burgundy Cellar, 1: Fine Bordeaux). */
  private AuctionLotsActivity openCatalogue(int position) throws Exception {
    server = new AuctionsServer().start(0);
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class).setup().get();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartTest.nextStarted(splash)).setup().get();
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    waitFor(() -> upcoming.getAdapter().getCount() > 0);
    upcoming.performItemClick(upcoming.getAdapter().getView(position, null, upcoming), position, position);
    Intent catalogue = shadowOf(home).getNextStartedActivity();
    AuctionLotsActivity activity = Robolectric.buildActivity(AuctionLotsActivity.class, catalogue).setup().get();
    waitForLots(activity);
    return activity;
  }

  private static void waitForLots(AuctionLotsActivity activity) throws InterruptedException {
    waitFor(() -> activity.getLotQueryFragment().pendingQuery == null
        && (!activity.getLotQueryFragment().adapter.items.isEmpty() || activity.getLotQueryFragment().adapter.loadError != null));
  }

  private static List<String> titles(AuctionLotsActivity activity) {
    return titles(activity.getLotQueryFragment());
  }

  private static List<String> titles(LotQueryFragment lots) {
    List<String> titles = new ArrayList<>();
    for (Object lot : lots.adapter.items) {
      titles.add(((AuctionLotSummaryEntry) lot).getTitle());
    }
    return titles;
  }

  private static void search(AuctionLotsActivity activity, String text) throws InterruptedException {
    EditText search = activity.findViewById(R.id.catalog_search);
    search.setText(text);
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    waitForLots(activity);
  }

  private static void select(AuctionLotsActivity activity, int spinner, int position) throws InterruptedException {
    ((Spinner) activity.findViewById(spinner)).setSelection(position);
    shadowOf(Looper.getMainLooper()).idle();
    waitForLots(activity);
  }

  @Test
  public void anAuctionOpensWithItsInformationAndLotsByLotNumber() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(1);
    assertEquals(List.of("Chateau Margaux 2005", "Petrus 1990", "Chateau d'Yquem 1967"), titles(catalogue));
    waitFor(() -> catalogue.findViewById(R.id.auction_info_lot_count) != null
        && "3 lots".equals(((TextView) catalogue.findViewById(R.id.auction_info_lot_count)).getText().toString()));
    assertEquals("Fine Bordeaux", ((TextView) catalogue.findViewById(R.id.auction_info_title)).getText().toString());
  }

  @Test
  public void searchSortAndFiltersChangeTheListAndNoMatchShowsTheEmptySearch() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(1);
    search(catalogue, "petrus");
    assertEquals(List.of("Petrus 1990"), titles(catalogue));
    search(catalogue, "");
    select(catalogue, R.id.catalog_sort, 3);
    assertEquals(List.of("Chateau d'Yquem 1967", "Petrus 1990", "Chateau Margaux 2005"), titles(catalogue));
    select(catalogue, R.id.catalog_vintage, 2);
    assertEquals(List.of("Petrus 1990", "Chateau Margaux 2005"), titles(catalogue));
    ((CheckBox) catalogue.findViewById(R.id.catalog_single_bottles)).setChecked(true);
    waitForLots(catalogue);
    assertEquals(List.of("Petrus 1990"), titles(catalogue));

    search(catalogue, "krug");
    assertEquals(List.of(), titles(catalogue));
    waitFor(() -> catalogue.findViewById(R.id.empty_view_message) != null);
    assertEquals("No lots found", ((TextView) catalogue.findViewById(R.id.empty_view_message)).getText().toString());
  }

  @Test
  public void aCheckedCategoryShowsItsLots() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(1);
    catalogue.findViewById(R.id.catalog_categories).performClick();
    waitFor(() -> catalogue.findViewById(R.id.list) != null
        && ((ListView) catalogue.findViewById(R.id.list)).getAdapter().getCount() > 0);
    ListView categories = catalogue.findViewById(R.id.list);
    assertEquals("White", ((CategorySummaryEntry) categories.getItemAtPosition(4)).getName());
    categories.performItemClick(categories.getAdapter().getView(4, null, categories), 4, 4);
    waitForLots(catalogue);
    assertEquals(List.of("Chateau d'Yquem 1967"), titles(catalogue));
  }

  @Test
  public void scrollingToTheEndLoadsTheNextPage() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(0);
    LotQueryFragment lots = catalogue.getLotQueryFragment();
    assertEquals(20, lots.adapter.items.size());
    RecyclerView list = lots.list;
    list.scrollToPosition(lots.adapter.getItemCount() - 1);
    waitFor(() -> lots.adapter.items.size() == 22);
    assertEquals("Gevrey-Chambertin 2017", ((AuctionLotSummaryEntry) lots.adapter.items.get(21)).getTitle());
  }

  /** Opens the catalogue's lot at the position and waits for its details. */
  private static ItemReviewSinglePaneActivity openLot(AuctionLotsActivity catalogue, int position) throws Exception {
    RecyclerView list = catalogue.getLotQueryFragment().list;
    list.scrollToPosition(position);
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent details = shadowOf(catalogue).getNextStartedActivity();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, details).setup().get();
    TextView description = lot.findViewById(R.id.lot_review_description);
    waitFor(() -> description.getText().length() > 0);
    return lot;
  }

  /** The text of the share sheet the activity started last. */
  private static String sharedText(android.app.Activity activity) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test
  public void aLotOpensWithItsDetailsTimeLeftAndBidAndSharesItsLink() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(1);
    ItemReviewSinglePaneActivity lot = openLot(catalogue, 2);
    assertEquals("One bottle, top shoulder.", ((TextView) lot.findViewById(R.id.lot_review_description)).getText().toString());
    assertEquals("Lot 2: Petrus 1990", ((TextView) lot.findViewById(R.id.lot_review_title)).getText().toString());
    assertTrue(((TextView) lot.findViewById(R.id.lblText)).getText().toString().startsWith("Time left: "));
    assertEquals("Starting bid 2,250", ((TextView) lot.findViewById(R.id.lot_review_price)).getText().toString());

    shadowOf(lot).clickMenuItem(R.id.action_share);
    assertEquals("Seen on Auctions: Petrus 1990 http://localhost/web/lot/a-bordeaux-2", sharedText(lot));

    // the screen pages through the catalogue's lots: the next one shows and is the one shared
    ((androidx.viewpager.widget.ViewPager) lot.findViewById(R.id.item_review_pager)).setCurrentItem(2);
    waitFor(() -> "Chateau d'Yquem 1967".equals(lot.getLotItemReviewFragment().getLot().getTitle()));
    waitFor(() -> lot.getLotItemReviewFragment().getLot() instanceof com.fentazo.auctions.svc.node.AuctionLotDetailEntry);
    assertEquals("a-bordeaux-3", lot.lotId);
    shadowOf(lot).clickMenuItem(R.id.action_share);
    assertEquals("Seen on Auctions: Chateau d'Yquem 1967 http://localhost/web/lot/a-bordeaux-3", sharedText(lot));
  }

  @Test
  public void aDocumentTappedOnALotPagedFromTheCatalogueOpensOnce() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot(openCatalogue(1), 1);
    ListView documents = lot.getLotItemReviewFragment().requireView().findViewById(R.id.documentList);
    waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
    shadowOf(documents).performItemClick(0);
    waitFor(() -> shadowOf(lot).peekNextStartedActivity() != null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(Intent.ACTION_VIEW, shadowOf(lot).getNextStartedActivity().getAction());
    assertEquals(null, shadowOf(lot).getNextStartedActivity());
  }

  @Test
  public void aLotsImageOpensItsImagesFullScreenAndItsShareCarriesTheImage() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot(openCatalogue(1), 1);
    lot.findViewById(R.id.lot_review_image).performClick();
    ImageReviewActivity images = Robolectric.buildActivity(ImageReviewActivity.class,
        shadowOf(lot).getNextStartedActivity()).setup().get();
    TextView counter = images.findViewById(R.id.image_review_counter);
    assertEquals("1 / 3", counter.getText().toString());
    images.pager.setCurrentItem(2);
    assertEquals("3 / 3", counter.getText().toString());

    shadowOf(lot).clickMenuItem(R.id.action_share);
    waitFor(() -> shadowOf(lot).peekNextStartedActivity() != null);
    Intent shared = shadowOf(lot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/*", shared.getType());
    assertEquals("Seen on Auctions: Chateau Margaux 2005 http://localhost/web/lot/a-bordeaux-1", shared.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("SharedLotImage.png"));
  }

  @Test
  public void aShareWhoseImageCannotBeLoadedFreesTheScreen() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot(openCatalogue(1), 1);
    waitFor(() -> lot.getLotItemReviewFragment().getLot() instanceof com.fentazo.auctions.svc.node.AuctionLotDetailEntry);
    // the server is gone and Glide holds no copy, so the lot's image fails to load
    server.stop();
    server = null;
    com.bumptech.glide.Glide.get(lot).clearMemory();
    Thread clear = new Thread(com.bumptech.glide.Glide.get(lot)::clearDiskCache);
    clear.start();
    clear.join();
    shadowOf(lot).clickMenuItem(R.id.action_share);
    ViewGroup content = lot.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar);
    waitFor(() -> !(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar));
  }

  @Test
  public void anAuctionIsSharedFromItsCatalogue() throws Exception {
    AuctionLotsActivity catalogue = openCatalogue(1);
    shadowOf(catalogue).clickMenuItem(R.id.action_share);
    assertEquals("Seen on Auctions: Fine Bordeaux https://play.google.com/store/apps/details?id=com.fentazo.auctions.brentwoodwine",
        sharedText(catalogue));
  }

  @Test
  public void aSearchFromHomeListsUpcomingAndPastLotsAndSavingItAsksToSignIn() throws Exception {
    server = new AuctionsServer().start(0);
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class).setup().get();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartTest.nextStarted(splash)).setup().get();
    EditText search = home.findViewById(R.id.home_search);
    search.setText("1996");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ActivityController<CatalogResultsActivity> controller = Robolectric.buildActivity(CatalogResultsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup();
    CatalogResultsActivity results = controller.get();
    for (String title : List.of("Gevrey-Chambertin 1996", "Krug 1996")) {
      results.pager.setCurrentItem(title.startsWith("Krug") ? 1 : 0, false);
      shadowOf(Looper.getMainLooper()).idle();
      LotQueryFragment lots = results.pagerAdapter.currentFragment;
      waitFor(() -> lots.pendingQuery == null && lots.adapter != null && !lots.adapter.items.isEmpty());
      assertEquals(List.of(title), titles(lots));
    }

    shadowOf(results).clickMenuItem(R.id.action_save_search);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertEquals("Sign in to save searches.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AuthActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    // Turned, the page shown is the one the pager restored.
    LotQueryFragment turned = controller.recreate().get().pagerAdapter.currentFragment;
    assertTrue(turned.isAdded());
    waitFor(() -> turned.pendingQuery == null && turned.adapter != null && !turned.adapter.items.isEmpty());
    assertEquals(List.of("Krug 1996"), titles(turned));
  }

  @Test
  public void sortAndFiltersBecomeTheLotQuerysParameters() {
    SearchFilterParameters params = new SearchFilterParameters();
    params.setSortBy(3);
    params.setMinVintageYear("1980");
    params.setSingleBottleLots(true);
    assertEquals("http://localhost/v1/auction/a/lots?q=port%20wine&quantity=1&vintage_range_low=1980"
            + "&order_by=estimate_high&order=desc",
        LotUtil.prepareUrlForSortingLots(
            new AuctionsApiUrlParamBuilder("http://localhost/v1/auction/a/lots").setSearchQuery("port wine"), params));
  }

  @Test
  public void aLotsImagesTurnInTheThreeSixtyViewAsTheyAreDragged() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot(openCatalogue(1), 1);
    lot.findViewById(R.id.lot_review_360).performClick();
    Lot360ImagesRecordsActivity turning = Robolectric.buildActivity(Lot360ImagesRecordsActivity.class,
        shadowOf(lot).getNextStartedActivity()).setup().get();
    ImageSwitcher switcher = turning.switcher;
    waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
    Drawable front = ((ImageView) switcher.getCurrentView()).getDrawable();
    int shown = switcher.getDisplayedChild();
    long time = SystemClock.uptimeMillis();
    switcher.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 100, 0));
    switcher.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 170, 100, 0));
    waitFor(() -> switcher.getDisplayedChild() != shown);
    assertNotSame(front, ((ImageView) switcher.getCurrentView()).getDrawable());
  }

  @Test
  public void aSpincarLotOpensTheSpincarPageTheServerNames() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot(openCatalogue(1), 1);
    View spincar = lot.findViewById(R.id.lot_review_spincar);
    assertEquals(View.VISIBLE, spincar.getVisibility());
    spincar.performClick();
    // The activities started for a result include the lot's screen itself (started from the catalogue).
    ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
    waitFor(() -> (opened[0] = shadowOf(lot).getNextStartedActivityForResult()) != null
        && opened[0].intent.getComponent().getClassName().equals(SpincarWebViewActivity.class.getName()));
    assertEquals(SpincarWebViewActivity.requestCode, opened[0].requestCode);
    SpincarWebViewActivity page = Robolectric.buildActivity(SpincarWebViewActivity.class, opened[0].intent).setup().get();
    String url = shadowOf(page.webView).getLastLoadedUrl();
    assertTrue(url, url.endsWith("/spincar/a-bordeaux-1"));
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Chateau Margaux 2005"));
    }
  }
}
