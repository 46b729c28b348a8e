package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.savedsearch.SaveSearchJob;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {

  private static final String ANNA = "anna.weber@example.com";
  private AuctionsServer server;
  private ActivityController<SavedSearchesActivity> controller;

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
  }

  @After
  public void stop() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  /** Anna signed in with the token given; the server knows it only when known is true. */
  private void signIn(String token, boolean known) {
    if (known) {
      server.getAccounts().tokens().put(token, ANNA);
    }
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken(token, null);
  }

  private TextView message() {
    return controller.get().findViewById(R.id.saved_search_message);
  }

  private ListView list() {
    return controller.get().findViewById(R.id.saved_search_list);
  }

  private View row(int position) {
    ListView list = list();
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    return list.getChildAt(position);
  }

  @Test
  public void aSavedSearchIsListedItsNoticeChangedAndItIsDeleted() throws Exception {
    signIn("anna-token", true);
    SavedSearchEntry search = new SavedSearchEntry(null, "Bordeaux", "q=bordeaux&status=active", false);
    BaseApplication.getAppInstance().getJobManager().addJobInBackground(new SaveSearchJob(search, 1));
    StartTest.waitFor(() -> server.follow.savedSearches(ANNA).size() == 1);

    controller = Robolectric.buildActivity(SavedSearchesActivity.class).setup();
    StartTest.waitFor(() -> list().getAdapter().getCount() == 1);
    assertEquals("Bordeaux", ((TextView) row(0).findViewById(R.id.saved_search_name)).getText().toString());
    row(0).findViewById(R.id.saved_search_name).performClick();
    assertEquals("bordeaux", shadowOf(controller.get()).getNextStartedActivity().getStringExtra(CatalogResultsActivity.EXTRA_QUERY));

    row(0).findViewById(R.id.saved_search_notify).performClick();
    StartTest.waitFor(() -> server.follow.savedSearches(ANNA).get(0).get("notify").getAsBoolean());
    JsonObject saved = server.follow.savedSearches(ANNA).get(0);
    assertEquals("bordeaux", saved.getAsJsonObject("parameters").get("q").getAsString());
    assertEquals("Bordeaux", saved.get("name").getAsString());

    row(0).findViewById(R.id.saved_search_delete).performClick();
    StartTest.waitFor(() -> message().getVisibility() == View.VISIBLE);
    assertTrue(server.follow.savedSearches(ANNA).isEmpty());
    assertEquals(0, list().getAdapter().getCount());
    assertEquals(controller.get().getString(R.string.saved_searches_empty), message().getText().toString());
  }

  @Test
  public void aSearchSavedFromItsResultsRunsAgainFromTheSavedSearches() throws Exception {
    signIn("anna-token", true);
    CatalogResultsActivity results = Robolectric.buildActivity(CatalogResultsActivity.class,
        new Intent().putExtra(CatalogResultsActivity.EXTRA_QUERY, "port wine")).setup().get();
    shadowOf(results).clickMenuItem(R.id.action_save_search);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    StartTest.waitFor(() -> server.follow.savedSearches(ANNA).size() == 1);
    assertEquals("port wine", server.follow.savedSearches(ANNA).get(0).getAsJsonObject("parameters").get("q").getAsString());

    controller = Robolectric.buildActivity(SavedSearchesActivity.class).setup();
    StartTest.waitFor(() -> list().getAdapter().getCount() == 1);
    row(0).findViewById(R.id.saved_search_name).performClick();
    assertEquals("port wine", shadowOf(controller.get()).getNextStartedActivity().getStringExtra(CatalogResultsActivity.EXTRA_QUERY));
  }

  @Test
  public void signedOutTheSignInOpensAndCancellingItClosesTheScreen() throws Exception {
    controller = Robolectric.buildActivity(SavedSearchesActivity.class).setup();
    Intent next = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    assertFalse(controller.get().isFinishing());

    shadowOf(controller.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void aTokenTheServerRefusesShowsTheError() throws Exception {
    signIn("stale-token", false);
    controller = Robolectric.buildActivity(SavedSearchesActivity.class).setup();
    StartTest.waitFor(() -> message().getVisibility() == View.VISIBLE);
    assertTrue(message().getText().toString(), message().getText().toString().contains("Please sign in."));
  }
}
